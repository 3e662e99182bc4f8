#!/bin/bash
# Unpacks the AARs listed in target/aars.txt (written by maven-dependency-plugin), puts their classes into
# target/classes, runs aapt v1 (target/resources.ap_ + app R.java), writes each library's R.java (its own
# R.txt symbols with the app's final ids, as Gradle does) and Robolectric's test_config.properties.
set -euo pipefail
PKG=com.evterix.PasswordManger T=target R=target/generated-sources/r
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
declare -A rtxt
mkdir -p $T/aars $T/classes $R
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # aapt v1 rejects what aapt2 accepts: <id name=".."/>, <attr format=".." name="android:x"/>, forward "@id/x"
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#"@id/#"@+id/#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && rtxt[$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)]+=" $d/R.txt"
done
# aapt v1 needs package= in the manifest (a Gradle project may keep it as namespace in build.gradle)
if grep -q 'package=' src/main/AndroidManifest.xml; then cp src/main/AndroidManifest.xml $T/
else sed "s/<manifest\b/<manifest package=\"$PKG\"/" src/main/AndroidManifest.xml > $T/AndroidManifest.xml; fi
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml "${res[@]}" --min-sdk-version 21 --target-sdk-version 29 \
  -I /usr/share/android-framework-res/framework-res.apk -J $R --output-text-symbols $T -F $T/resources.ap_
for p in "${!rtxt[@]}"; do
  mkdir -p $R/${p//.//}
  awk -v pkg="$p" 'NR == FNR { k = $2 " " $3; t[k] = $1; v[k] = $4; for (i = 5; i <= NF; i++) v[k] = v[k] " " $i; next }
    (k = $2 " " $3) in t && !seen[k]++ { c[$2] = c[$2] "    public static final " t[k] " " $3 " = " v[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (x in c) print "  public static final class " x " {\n" c[x] "  }"; print "}" }' \
    $T/R.txt ${rtxt[$p]} > $R/${p//.//}/R.java
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
P
