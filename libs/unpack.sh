#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies left in target/aar-files: res/ and the manifest stay in
# target/aar/<name>/ for aapt; the classes of classes.jar and libs/*.jar join target/classes.
set -e
cd "$(dirname "$0")/target"
rm -rf aar; mkdir -p aar classes
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir "$d"
  unzip -qo "$f" -d "$d" -x 'jni/*' 'assets/*' || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' || [ $? -eq 11 ]; fi
  done
done
