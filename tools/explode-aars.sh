#!/usr/bin/env bash
# usage: explode-aars.sh <dir with .aar files> <classes dir>
# Unzips classes.jar (and libs/*.jar) of every AAR into <classes dir>.
set -euo pipefail
aars=$1 out=$2
mkdir -p "$out"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
n=0
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  rm -rf "${tmp:?}"/*
  entries=$(unzip -Z1 "$aar")
  pats=()
  grep -qx 'classes.jar' <<<"$entries" && pats+=(classes.jar)
  grep -q '^libs/.*\.jar$' <<<"$entries" && pats+=('libs/*.jar')
  [ ${#pats[@]} -gt 0 ] || continue       # e.g. the empty AAR of a Kotlin-multiplatform root module
  unzip -qo "$aar" "${pats[@]}" -d "$tmp"
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -e "$j" ] || continue
    unzip -qo "$j" -d "$out"
    n=$((n+1))
  done
done
echo "explode-aars: $n jar(s) from $aars -> $out"
