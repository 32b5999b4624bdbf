#!/bin/sh
# Makes the cloud stand-in's self-signed certificate (PKCS12 key store, also the tests' trust
# store) with a SAN entry for every name in the hosts file and for 127.0.0.1.
# Usage: mkcert.sh <store> <password> <hosts file>
set -e
mkdir -p "$(dirname "$1")"
rm -f "$1"
san=$(awk '!/^#/ && NF > 1 { printf "dns:%s,", $2 }' "$3")
keytool -genkeypair -noprompt -keystore "$1" -storetype PKCS12 -storepass "$2" -keypass "$2" \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=cloud stand-in" \
  -ext "SAN=${san}ip:127.0.0.1"
