#!/bin/sh
# The booking server stand-in's TLS files, made fresh at build time (nothing binary is committed). Run by exec-maven-plugin in
# generate-test-resources. Writes into <target>/standin:
#   server.p12      self-signed RSA key + certificate for the stand-in HTTPS server, SAN = every name in $NAMES
#   truststore.p12  only that certificate, as a trusted entry: the test JVM's javax.net.ssl.trustStore
#   hosts           the app JVM's jdk.net.hosts.file: $NAMES -> 127.0.0.1, plus localhost and this machine's name
# standin.args in pom.xml points the test and start JVMs at these files.
set -eu
T=$1                                                   # ${project.build.directory}
NAMES="booking-api.example geo-api.example api.example routes.example"   # in the certificate and the hosts file
PASS=changeit
D=$T/standin
KEYTOOL=keytool; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL=$JAVA_HOME/bin/keytool

san=; for n in $NAMES; do san="$san,dns:$n"; done; san="${san#,},ip:127.0.0.1"
rm -rf "$D"; mkdir -p "$D"
kt() { "$KEYTOOL" "$@" >>"$D/keytool.log" 2>&1 || { cat "$D/keytool.log" >&2; exit 1; }; }  # quiet unless it fails
kt -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=${NAMES%% *}" -ext "SAN=$san" \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
kt -exportcert -alias standin -keystore "$D/server.p12" -storetype PKCS12 -storepass $PASS -file "$D/standin.cer"
kt -importcert -noprompt -alias standin -file "$D/standin.cer" \
  -keystore "$D/truststore.p12" -storetype PKCS12 -storepass $PASS

{ echo "127.0.0.1 $NAMES"
  echo "127.0.0.1 localhost $(hostname 2>/dev/null || true)"   # jdk.net.hosts.file replaces DNS for every name
  echo "::1 localhost"
} > "$D/hosts"
