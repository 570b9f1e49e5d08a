#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars on the class path and makes R: their classes go
# into target/classes, their res/ folders and manifest packages feed one aapt call that writes R
# for the app and every library, and the resource apk that Robolectric reads.
# SmartRefreshLayout still refers to android.support.*, so Jetifier rewrites its AARs first.
set -eu
T=target
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=()
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-x/$name
  if [[ $name == refresh-* ]]; then
    [ -f "$d.jetified" ] || java -cp "$JETIFIER_CLASSPATH" build/Jetify.java "$aar" "$d.jetified"
    aar=$d.jetified
  fi
  rm -rf "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
  done
  # Material is there for its classes only (SmartRefreshLayout links AppBarLayout).
  [[ $name == material-* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
