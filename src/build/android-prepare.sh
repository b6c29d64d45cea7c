#!/usr/bin/env bash
# Android steps that Maven has no plugin for; exec-maven-plugin runs this in generate-sources.
#  1. unpack each AAR / apklib that maven-dependency-plugin copied to target/aars/{main,test}
#     into target/unpacked/{main,test}/<group path>/<artifact>/<version>/<artifact>-<version>/
#  2. extract each AAR's classes.jar (and libs/*.jar) into target/classes (test: target/test-classes)
#  3. run Debian's aapt (1) over the app's res plus every library's res: R.java for the app and
#     for each library package (target/generated-sources/aapt), and target/app.ap_ (the
#     packaged resources that Robolectric loads in binary mode, see test_config.properties)
# Needs: bash, unzip, aapt, android-framework-res (apt-get install aapt android-framework-res unzip)
# Usage: android-prepare.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 framework=$3
lib_dirs=()

unpack() {  # $1 = main|test, $2 = class folder
  local from="$target/aars/$1" to="$target/unpacked/$1" classes=$2 archive dir jar
  rm -rf "$to"; mkdir -p "$to" "$classes"
  [ -d "$from" ] || return 0
  while IFS= read -r archive; do
    dir="$to/${archive#"$from"/}"; dir="${dir%.*}"
    mkdir -p "$dir"; unzip -q -o "$archive" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ "$1" = main ]; then lib_dirs+=("$dir"); fi
  done < <(find "$from" -type f \( -name '*.aar' -o -name '*.apklib' \) | sort)
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_dirs=() packages=()
for dir in "${lib_dirs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then has_res=true; fi
  if $has_res; then res_dirs+=(-S "$dir/res"); fi
  # a library needs its own R class if it has resources or refers to some (non-empty R.txt)
  if $has_res || [ -s "$dir/R.txt" ]; then packages+=("$pkg"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

gen="$target/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/app.ap_"
