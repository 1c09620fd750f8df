#!/usr/bin/env bash
# Starts the servers, builds the program and starts it on http://localhost:${SERVER_PORT:-8080}.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/servers.sh
mvn -B -q package -DskipTests
exec java -jar target/xinfeng-1.0.0.jar
