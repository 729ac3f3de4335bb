#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files/{main,all}, puts their classes on the
# class path (target/classes, or target/test-classes for test-only AARs) and runs aapt over the
# app's res/ plus every AAR's res/ to make R.java (app + every library package) and a resource apk.
# usage: android-res.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK APP_PACKAGE ANDROID_ALL_JAR [OWN_LIBRARY_R_PACKAGES a:b]
set -euo pipefail
base=$1 build=$2 fw=$3 pkg=$4 android_all=$5 own_pkgs=${6:-}
aarfiles=$build/aar-files aars=$build/aar gen=$build/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes"

res_dirs=() pkgs=()
for aar in "$aarfiles"/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar) dir=$aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # aapt (v1) fixups: it knows <item type="id" name=".."/> but not the newer <id name=".."/>,
    # and refuses a format on a framework attribute (<attr format="float" name="android:alpha"/>)
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 resolves no forward reference "@id/x" in a layout (aapt2 does): declare it there
    [ -d "$dir/res" ] && find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    touch "$dir"
  fi
  # classes of AARs used by main code go to target/classes, test-only ones to target/test-classes
  if [ -e "$aarfiles/main/$name.aar" ]; then dest=$build/classes; else dest=$build/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
done

# Debian's framework-res.apk is API 29. Newer androidx names newer framework attributes
# (androidx.core 1.7+: android:lStar, API 31). Give aapt a second -I, a stub "android" package
# holding just those attributes at their real ids, read from android-all's android.R$attr.
fwx=$build/framework-extra
rm -rf "$fwx"; mkdir -p "$fwx/res/values"
all_res=("$base/src/main/res"); for ((i=1; i<${#res_dirs[@]}; i+=2)); do all_res+=("${res_dirs[i]}"); done
need=$(find "${all_res[@]}" -name '*.xml' 2>/dev/null -exec grep -ohE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' {} + \
  | sed -E 's/^name="android://; s/^android://; s/[="]//g' | sort -u)
have=$(aapt dump resources "$fw" | sed -n 's#.* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u)
missing=$(comm -23 <(echo "$need") <(echo "$have"))
fw_extra=()
if [ -n "$missing" ]; then
  (cd "$fwx" && unzip -q -o "$android_all" 'android/R$attr.class')
  ids=$(javap -constants -cp "$fwx" 'android.R$attr' | sed -nE 's/.* int ([A-Za-z0-9_]+) = (-?[0-9]+);/\1 \2/p')
  { echo '<resources>'
    for a in $missing; do
      id=$(echo "$ids" | awk -v a="$a" '$1==a {print $2}')
      [ -n "$id" ] || continue    # not a framework attribute at all: let aapt report it
      printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$a" "$id"
    done
    echo '</resources>'; } > "$fwx/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$fwx/AndroidManifest.xml"
  aapt package -f -x -M "$fwx/AndroidManifest.xml" -S "$fwx/res" -F "$fwx/framework-extra.apk"
  fw_extra=(-I "$fwx/framework-extra.apk")
  echo "android-res: framework attributes newer than $fw:" $missing
fi

pkgs+=(${own_pkgs//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" "${fw_extra[@]}" \
  "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  --custom-package "$pkg" ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$build/resources.ap_" 2> >(grep -v -E 'ResourceType W .*(entry count inconsistent|is beyond type entryCount)' >&2)
echo "android-res: R for $pkg + $(echo "$extra" | tr : '\n' | grep -c .) library packages, $((${#res_dirs[@]}/2)) AAR res/ folders"
