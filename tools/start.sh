#!/bin/bash
# Starts the app under Robolectric: tools/start.sh [activity or fragment class] [key=value ...]
#   env START_FILES=folder (files put into the app's files folder first: its data), START_USER=name/password (signed in first)
cd "$(dirname "$0")/.."
target="${1:-}"; shift || true
extras=$(IFS=';'; echo "$*")
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.target="$target" -Dstart.extras="$extras" \
    -Dstart.files="${START_FILES:-}" -Dstart.user="${START_USER:-}"
