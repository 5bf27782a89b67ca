#!/bin/sh
# Makes the certificates of the game server stand-in (documentation of how they were made):
# a CA "Stub Game Server CA", a server certificate for 127.0.0.1/localhost signed by it,
# stubs/certs/server.p12 (server key + chain, password "stub-password") and
# stubs/assets/sakasho_ca.bks (the CA certificate only, password "keystore-password",
# the password that GameStart gives as the app setting). The CA key is thrown away afterwards.
# Usage: stubs/certs/make-certs.sh  (from the project root; needs keytool and bcprov in ~/.m2)
set -e
BCPROV=${BCPROV:-$HOME/.m2/repository/org/bouncycastle/bcprov-jdk18on/1.86/bcprov-jdk18on-1.86.jar}
CERTS=stubs/certs
BKS=stubs/assets/sakasho_ca.bks
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
rm -f "$CERTS/server.p12" "$BKS"

keytool -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=Stub Game Server CA" -ext bc:c -ext ku:c=keyCertSign,cRLSign \
  -keystore "$TMP/ca.p12" -storetype PKCS12 -storepass ca-password
keytool -exportcert -rfc -alias ca -keystore "$TMP/ca.p12" -storepass ca-password > "$TMP/ca.pem"

keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=127.0.0.1" \
  -keystore "$CERTS/server.p12" -storetype PKCS12 -storepass stub-password
keytool -certreq -alias server -keystore "$CERTS/server.p12" -storepass stub-password |
  keytool -gencert -rfc -alias ca -keystore "$TMP/ca.p12" -storepass ca-password -validity 36500 \
    -ext san=ip:127.0.0.1,dns:localhost -ext ku:c=digitalSignature,keyEncipherment \
    -ext eku=serverAuth > "$TMP/server.pem"
cat "$TMP/server.pem" "$TMP/ca.pem" > "$TMP/chain.pem"
keytool -importcert -noprompt -alias server -file "$TMP/chain.pem" \
  -keystore "$CERTS/server.p12" -storepass stub-password

keytool -importcert -noprompt -alias ca -file "$TMP/ca.pem" \
  -keystore "$BKS" -storetype BKS -storepass keystore-password \
  -providerpath "$BCPROV" -providerclass org.bouncycastle.jce.provider.BouncyCastleProvider
