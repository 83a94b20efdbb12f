#!/usr/bin/env bash
# Puts the classes of the test-only AARs (e.g. androidx.test:monitor from Robolectric) on the
# test class path.
set -euo pipefail
target=$1
mkdir -p "$target/test-classes" "$target/test-aars-unpacked"
for aar in "$target"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/test-aars-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
done
true
