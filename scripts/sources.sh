#!/usr/bin/env bash
# Copies src/main/java to target/src-in without the files that pom.xml's <excluded.sources> lists
# (paths or globs under src/main/java), so that kotlinc and javac compile only what is in the build.
set -euo pipefail
target=$1; shift
base=$(cd "$(dirname "$0")/.." && pwd)
out="$target/src-in"
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
cd "$out"
for p in $*; do rm -rf $p; done
find . -type d -empty -delete
