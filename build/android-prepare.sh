#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after dependency:list has
# written target/aar-list.txt (every AAR dependency, direct and transitive, with scope + file).
#   1. explodes each AAR into target/aar/{main,test}/<groupId.artifactId>/
#   2. unzips its classes.jar (+ libs/*.jar) into target/classes (compile/runtime scope) or
#      target/test-classes (test scope): the AAR classes end up on the compile and test class paths
#   0. copies src/main/java less build/excluded.txt to target/src-included (the compiled sources)
#   3. runs Debian's aapt over src/main/res + the res of every main-scope AAR and writes
#      - R.java for the manifest package, for each extra package and for each AAR's package
#        (AAR classes.jar files never contain their R classes) -> target/generated-sources/aapt
#      - the resource APK that Robolectric loads -> target/aapt/resources.ap_
# Usage: android-prepare.sh BASEDIR TARGET_DIR [EXTRA_PACKAGES(colon-separated)]
set -euo pipefail

BASEDIR=$1
TARGET=$2
EXTRA_PACKAGES=${3:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # apt: android-framework-res

LIST=$TARGET/aar-list.txt
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/aapt/resources.ap_

# The sources that the build compiles: src/main/java less the files listed in
# build/excluded.txt (first-commit files that don't compile yet; the list only shrinks).
SRC=$TARGET/src-included
rm -rf "$SRC"
cp -r "$BASEDIR/src/main/java" "$SRC"
if [ -f "$BASEDIR/build/excluded.txt" ]; then
  (cd "$SRC" && sed -e '/^#/d' -e '/^$/d' "$BASEDIR/build/excluded.txt" | xargs -r rm -f)
fi

# Start from empty class dirs so that classes of AARs no longer depended on do not linger
# (javac/kotlinc recompile everything anyway, because R.java is regenerated on each build).
rm -rf "$AAR_DIR" "$GEN" "$TARGET/aapt" "$TARGET/classes" "$TARGET/test-classes"
mkdir -p "$AAR_DIR" "$GEN" "$TARGET/aapt" "$TARGET/classes" "$TARGET/test-classes"

res_args=(-S "$BASEDIR/src/main/res")
packages=$EXTRA_PACKAGES

# Lines look like "   androidx.core:core:aar:1.5.0:compile:<local repository>/.../core-1.5.0.aar"
# (with a classifier there is one more field; a " -- module ..." suffix may follow).
while read -r line; do
  line=${line%% -- *}
  case "$line" in *:aar:*) ;; *) continue ;; esac
  file=${line##*:}
  rest=${line%:*}
  scope=${rest##*:}
  IFS=: read -r group artifact _ <<< "$line"
  if [ "$scope" = test ]; then
    dir=$AAR_DIR/test/$group.$artifact
    classes=$TARGET/test-classes
  else
    dir=$AAR_DIR/main/$group.$artifact
    classes=$TARGET/classes
  fi
  mkdir -p "$dir"
  unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -d "$classes"
    fi
  done
  if [ "$scope" = test ]; then
    continue   # resources of test-only AARs are not packaged
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (v1) rejects <id name=".."/> (AARs built by AGP 4.1+): use the <item type="id"> form.
    # androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31), unknown to the API 29
    # framework-res.apk: make it a local attr, whose R.styleable field has the same name
    # (ColorStateListItem_android_lStar), so the library code still links. constraintlayout 2
    # gives android: attrs a format, which aapt takes for a second definition: drop the format.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then
    packages=$packages:$pkg
  fi
done < "$LIST"
# the libraries' jar manifests are not ours
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

packages=$(tr ':' '\n' <<< "$packages" | sed '/^$/d' | sort -u | paste -sd: -)
asset_args=()
if [ -d "$BASEDIR/src/main/assets" ]; then
  asset_args=(-A "$BASEDIR/src/main/assets")
fi

# -S order = priority: the app's res first, then the AARs in dependency:list order.
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$APK" \
  ${packages:+--extra-packages "$packages"}

echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, resource APK $APK"
