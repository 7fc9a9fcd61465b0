#!/bin/bash
# Starts the app under Robolectric: tools/start.sh [activity or fragment class] [key=value ...]
#   env START_BACKEND=file.json (the server's data), START_USER=name/password (signed in first)
cd "$(dirname "$0")/.."
target="${1:-}"; shift || true
extras=$(IFS=';'; echo "$*")
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.target="$target" -Dstart.extras="$extras" \
    -Dstart.backend="${START_BACKEND:-}" -Dstart.user="${START_USER:-}"
