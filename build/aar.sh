#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes into target/classes)
# and runs Debian's aapt over src/main/res plus the AARs' res: R.java for the app and every library
# package into target/generated-sources/r, and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
stamp="$T/aar-x/.unpacked"
if [[ ! -f $stamp || -n $(find "$T/aar" -newer "$stamp" -name '*.aar') ]]; then
  for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -q -o "$jar" -d "$T/classes" || true
    done
  done
  rm -rf "$T/classes/META-INF"
  touch "$stamp"
fi

ap="$T/resources.ap_"
if [[ -f $ap && -z $(find src/main/res src/main/AndroidManifest.xml pom.xml "$stamp" -newer "$ap" 2>/dev/null | head -1) ]]; then
  exit 0
fi
args=() pkgs=()
for dir in "$T"/aar-x/*/; do
  [[ -d $dir/res ]] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ -n $pkg ]] && pkgs+=("$pkg")
done
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${assets[@]}" -F "$ap"
