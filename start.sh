#!/usr/bin/env bash
# Starts the app here: the stand-in server on a loopback port, then MainActivity from its launcher intent in
# Robolectric (native graphics). Prints each screen's semantics tree and writes app/target/screenshots/*.png.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo="sudo"
  $sudo apt-get update -q
  $sudo apt-get install -y -q aapt android-framework-res
fi
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false "$@"
