#!/bin/bash
# Starts the stand-in for the rates server (RatesServer.java) on 127.0.0.1:443 (needs root), for
# the hosts that src/main/java names. It writes to target/stub/: hosts (each such host -> 127.0.0.1),
# server.jks (a certificate for those names, made now), truststore.jks, server.pid, server.log.
# The app's JVM (start command and tests) must run with:
#   -Djdk.net.hosts.file=target/stub/hosts -Djavax.net.ssl.trustStore=target/stub/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
# Usage: stubs/server/start.sh [REPO_ROOT]        start (stops a running one first)
#        stubs/server/start.sh stop [REPO_ROOT]   stop it by its pid
set -e
cmd=start
if [ "$1" = stop ]; then cmd=stop; shift; fi
root=$(cd "${1:-$(dirname "$0")/../..}" && pwd)
out=$root/target/stub

stop() {
    if [ -f "$out/server.pid" ]; then
        pid=$(cat "$out/server.pid")
        if kill "$pid" 2>/dev/null; then
            for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        fi
        rm -f "$out/server.pid"
    fi
}

stop
[ $cmd = stop ] && exit 0

mkdir -p "$out"
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$root/src/main/java" | sed -E 's#^https?://##' | sort -u)
# The JVM resolves names from this file alone, so this machine's own names go in too.
{
    echo "127.0.0.1 localhost $(hostname)"
    for h in $hosts; do echo "127.0.0.1 $h"; done
} >"$out/hosts"

rm -f "$out/server.jks" "$out/server.cer" "$out/truststore.jks"
san=$(printf 'dns:%s,' $hosts)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=rates-stub \
    -ext "SAN=${san%,}" -keystore "$out/server.jks" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias stub -keystore "$out/server.jks" -storepass changeit -file "$out/server.cer" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$out/server.cer" -keystore "$out/truststore.jks" \
    -storetype JKS -storepass changeit >/dev/null 2>&1

nohup java "$root/stubs/server/RatesServer.java" "$root/stubs/data" "$out/server.jks" changeit >"$out/server.log" 2>&1 &
echo $! >"$out/server.pid"

# Wait until it answers.
for _ in $(seq 120); do
    if ! kill -0 "$(cat "$out/server.pid")" 2>/dev/null; then
        cat "$out/server.log" >&2
        rm -f "$out/server.pid"
        exit 1
    fi
    grep -q '^listening' "$out/server.log" && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
    sleep 0.5
done
echo "rates stub did not answer, see $out/server.log" >&2
exit 1
