#!/usr/bin/env bash
# Build step run by Maven at generate-sources (exec-maven-plugin):
# 1. merges the classes of every AAR on the class path (classes.jar and libs/*.jar) into target/classes,
#    since Maven puts no AAR on a class path;
# 2. compiles the resources of the AARs and of src/main/res with aapt2 and links them into the
#    resource apk that Robolectric reads, writing the libraries' R classes; the committed R.java files
#    (com.zalviria.app, coil.base) keep their numeric ids through --stable-ids and aapt2's copies are dropped;
# 3. writes Robolectric's test_config.properties.
# Arguments: project base dir, build dir, the android jar to link against.
set -euo pipefail
base=$1; t=$2; android_jar=$3
aars=$t/aars.txt
work=$t/aar; gen=$t/generated-sources/r; flat=$t/res-flat
# The AARs are unpacked once per build dir; a later run with the same list only links again.
fresh=1
if [ -f "$t/aars.done" ] && cmp -s "$aars" "$t/aars.done"; then fresh=0; fi
if [ $fresh = 1 ]; then rm -rf "$work" "$flat"; fi
rm -rf "$gen"; mkdir -p "$work" "$gen" "$flat" "$t/classes" "$t/test-classes/com/android/tools"
unzip_to() { python3 -c 'import sys,zipfile; zipfile.ZipFile(sys.argv[1]).extractall(sys.argv[2])' "$1" "$2"; }

packages=()
inputs=()
for aar in $(tr ':' '\n' < "$aars" | grep '\.aar$' | sort -u); do
  name=$(basename "$aar" .aar)
  d=$work/$name
  if [ $fresh = 1 ] || [ ! -f "$t/classes/.merged" ]; then
    [ -d "$d" ] || unzip_to "$aar" "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$t/classes"; fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$flat/$name.zip"
    inputs+=("$flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/classes/META-INF"/*.SF "$t/classes/META-INF"/*.RSA "$t/classes/META-INF"/*.DSA
touch "$t/classes/.merged"; cp "$aars" "$t/aars.done"

aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"

# The committed R.java files pin these ids.
ids=$t/stable-ids.txt
: > "$ids"
for r in "$base/src/main/java/com/zalviria/app/R.java" "$base/src/main/java/coil/base/R.java"; do
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  awk -v pkg="$pkg" '/class [a-z_]+ \{/ { match($0, /class [a-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
    /static int/ { gsub(/;/, ""); print pkg ":" type "/" $4 " = " $6 }' "$r" >> "$ids"
done
sed -i 's/^coil\.base:/com.zalviria.app:/' "$ids"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.zalviria.app$' | paste -sd: -)
aapt2 link -I "$android_jar" --manifest "$base/src/main/AndroidManifest.xml" \
  "${inputs[@]}" -R "$flat/app.zip" --auto-add-overlay \
  --extra-packages "$extra" --stable-ids "$ids" --java "$gen" -o "$t/resources.apk"
rm -f "$gen/com/zalviria/app/R.java" "$gen/coil/base/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.zalviria.app
PROPS
