#!/usr/bin/env bash
# Installs what the tests need (Xvfb, Azurite), starts Azurite, then builds and runs the tests under Xvfb.
set -e
cd "$(dirname "$0")"
command -v xvfb-run >/dev/null || { apt-get update && apt-get install -y xvfb; }
npm ci --no-audit --no-fund
setsid npm run azurite >/dev/null &
trap "kill -- -$! 2>/dev/null" EXIT
for i in $(seq 60); do
	(: >/dev/tcp/localhost/10000) 2>/dev/null && break
	sleep 0.5
done
xvfb-run -a mvn -B verify
