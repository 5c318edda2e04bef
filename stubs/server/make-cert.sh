#!/bin/sh
# Regenerates the stand-in server's self-signed certificate (cert.pem, key.pem), the JVM trust store
# holding it (truststore.p12, password "changeit") and the JVM hosts file (hosts).
set -e
cd "$(dirname "$0")"
HOSTS="api.example audio-app.example audio-host.example audio-stories.example audiobooks.example
audiostories.example stories-api.example stories-app.example stories.example storyapp.example
media.example portal.example ads-partner.example"
SAN="DNS:localhost,IP:127.0.0.1"
for h in $HOSTS; do SAN="$SAN,DNS:$h"; done
openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -subj "/CN=stand-in server" \
    -addext "subjectAltName=$SAN" -keyout key.pem -out cert.pem
rm -f truststore.p12
keytool -importcert -noprompt -storetype PKCS12 -keystore truststore.p12 -storepass changeit \
    -alias stand-in -file cert.pem
: > hosts
for h in $HOSTS localhost; do echo "127.0.0.1 $h" >> hosts; done
