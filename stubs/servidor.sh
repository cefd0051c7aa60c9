#!/bin/bash
# Stand-in for the update server: packs the stand-in business application into a jar, writes its config.xml
# and serves the folder on localhost:8080. Run from the project's root after the build.
set -e
mkdir -p stubs/repo/classes
javac -d stubs/repo/classes stubs/Aplicacao.java
jar cf stubs/repo/aplicacao.jar -C stubs/repo/classes .
java -cp "target/dependency/*" stubs/Configuracao.java "$PWD/app"
cd stubs/repo && exec python3 -m http.server 8080 --bind localhost
