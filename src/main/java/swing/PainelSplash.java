/*
 * A small undecorated window, centred on screen, that shows a checking-for-updates message: abrir
 * builds and shows it, and fechar disposes it.
 */
package swing;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class PainelSplash extends JWindow {

    public void abrir() {
        add(new JLabel("Verificando atualiza\u00e7\u00f5es...", SwingConstants.CENTER));
        setSize(300, 80);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void fechar() {
        dispose();
    }
}
