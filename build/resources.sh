#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path and runs
# Debian's aapt over the app's and the libraries' resources to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=()
pkgs=()
for aar in "$t"/aar/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "../aar-x/$(basename "$d")/classes.jar")
    for jar in "$d"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$t/classes" && unzip -qo "$OLDPWD/$jar")
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
for aar in "$t"/aar-test/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar-x/test-$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && (cd "$t/test-classes" && unzip -qo "../aar-x/$(basename "$d")/classes.jar")
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
