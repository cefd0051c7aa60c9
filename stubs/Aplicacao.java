// Stand-in for the business application that soldanor.Bootstrap updates and starts: prints the arguments it was given.
public class Aplicacao {

    public static void main(String[] args) {
        System.out.println("Aplicacao iniciada com " + String.join(" ", args));
    }
}
