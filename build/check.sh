#!/usr/bin/env bash
# Developer check (no Maven): runs aapt into a temp folder and javac over src/main/java + stubs
# (+ src/test/java with -t) without annotation processing. Prints the errors; with a path
# fragment as argument, only the errors in files whose path contains it.
# Needs one `mvn -B compile` before (AARs unpacked, target/cp.txt from dependency:build-classpath).
set -uo pipefail
cd "$(dirname "$0")/.."
tests=""
[[ ${1:-} == -t ]] && { tests=src/test/java; shift; }
tmp=$(mktemp -d /tmp/check.XXXX)
args=() pkgs=()
for dir in target/aar-x/*/; do
  [[ -d $dir/res ]] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ -n $pkg ]] && pkgs+=("$pkg")
done
mkdir -p "$tmp/r" "$tmp/out"
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" > "$tmp/aapt.log" 2>&1; then
  echo "== aapt FAILED (using the last good R from target/generated-sources/r):"; cat "$tmp/aapt.log" | head -40
  rm -rf "$tmp/r"; cp -r target/generated-sources/r "$tmp/r"
fi
cp="target/classes:$(cat target/cp.txt)"
[[ -n $tests ]] && cp="$cp:$(cat target/cp-test.txt 2>/dev/null)"
find src/main/java stubs $tests "$tmp/r" -name '*.java' 2>/dev/null > "$tmp/files"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 100000 -d "$tmp/out" -cp "$cp" @"$tmp/files" > "$tmp/javac.log" 2>&1
rc=$?
if [[ -n ${1:-} ]]; then
  grep -A3 -- "$1" "$tmp/javac.log" | grep -v '^--$'
else
  cat "$tmp/javac.log"
fi
echo "== javac exit $rc; errors in all: $(grep -c ': error:' "$tmp/javac.log"); log: $tmp/javac.log"
