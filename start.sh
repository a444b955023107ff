#!/usr/bin/env bash
# Starts the stand-in server on 127.0.0.1:8765 (the shipped base config's domain) and launches the
# app under Robolectric, printing each screen that comes up. Builds first.
set -e
cd "$(dirname "$0")"
java stubs/server/StandInServer.java 8765 > /tmp/stand-in-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
