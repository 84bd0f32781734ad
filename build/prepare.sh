#!/usr/bin/env bash
# Runs in generate-sources: stages the sources that are built, unpacks the AARs onto the class path
# and makes R and resources.ap_ with aapt. Arguments: basedir, build directory, the not-built list,
# optionally a list of stubs/java files to leave out (for a partial build of work in progress),
# the res folder and the manifest (src/main/res and src/main/AndroidManifest.xml by default).
set -euo pipefail
base=$1 out=$2 list=$3 skip=${4:-none} appres=${5:-$1/src/main/res} manifest=${6:-$1/src/main/AndroidManifest.xml}
stage=$out/staged
rm -rf "$stage" && mkdir -p "$stage/java" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar"
# first-commit files that are not built yet are left out of the staged copy
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | { grep -vxF -f <(grep -v '^#' "$list" | sed '/^$/d') || true; } | tar -cf - -T - | tar -xf - -C "$stage/java")
[ -d "$base/stubs/java" ] && (cd "$base/stubs/java" && find . -type f | sed 's|^\./||' \
  | { if [ -f "$skip" ]; then grep -vxF -f "$skip" || true; else cat; fi; } | tar -cf - -T - | tar -xf - -C "$stage/java")
unpack() { # $1 aar, $2 classes dir
  local name d; name=$(basename "$1" .aar); d=$out/aar/$name
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
res=() pkgs=()
for a in "$out"/aars/main/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a" "$out/classes"
  d=$out/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$out"/aars/all/*.aar; do
  [ -f "$a" ] && [ ! -f "$out/aars/main/$(basename "$a")" ] && unpack "$a" "$out/test-classes"
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" \
  -S "$appres" "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" -F "$out/resources.ap_"
