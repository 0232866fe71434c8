#!/usr/bin/env bash
# Links src/main/res with the libraries' res/ through Debian's aapt: writes R for com.bg.loans and
# for each library package, the resources package and the manifest that Robolectric reads. Every
# resource keeps the id that src/main/java/com/hh/myapplication3/R$*.java gives it (public.xml).
# It also writes, for each layout, the kotlinx.android.synthetic.main.<layout> view properties that
# the kotlin-android-extensions plugin gave (the plugin refuses to run on Kotlin 1.9).
set -e
cd "$(dirname "$0")"
T=${T:-target}; RES=$T/res; AARS=../libs/target/aar
rm -rf $RES $T/libres $T/generated-sources/r; mkdir -p $RES $T/libres $T/generated-sources/r $T/test-classes/com/android/tools
cp -r ../src/main/res/. $RES/
python3 - ../src/main/java/com/hh/myapplication3 $RES <<'PY'
import os, re, sys, glob
src, res = sys.argv[1], sys.argv[2]
have = set(); valid = set()
for d in os.listdir(res):
    if d.startswith('values'):
        for f in glob.glob(os.path.join(res, d, '*.xml')):
            for kind, name in re.findall(r'<(string|color|style|attr|item type="id")\s+name="([^"]+)"', open(f).read()):
                have.add(('id' if kind.startswith('item') else kind, name.replace('.', '_')))
                if kind.startswith('item'): valid.add(name)
    else:
        for f in os.listdir(os.path.join(res, d)):
            have.add((d.split('-')[0], f.split('.')[0]))
    if d.startswith('layout'):
        for f in glob.glob(os.path.join(res, d, '*.xml')):
            for name in re.findall(r'@\+id/(\w+)', open(f).read()):
                have.add(('id', name))
out, ids = [], []
for f in sorted(glob.glob(os.path.join(src, 'R$*.java'))):
    kind = f.split('$')[1][:-5]
    if kind in ('styleable', 'attr'): continue  # aapt v1 must give attr the first type id
    for name, val in re.findall(r'int (\w+) = (\d+);', open(f).read()):
        if kind == 'id' and name not in valid: ids.append(name); have.add(('id', name))
        if (kind, name) in have:
            out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, int(val)))
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
open(os.path.join(res, 'values', 'public.xml'), 'w').write(
    '<resources>\n' + '\n'.join(out) + '\n' + '\n'.join('  <item type="id" name="%s"/>' % n for n in ids) + '\n</resources>\n')
PY
mkdir -p ../src/main/res/layout; python3 - ../src/main/res/layout $T/generated-sources/r <<'PY'
import os, re, sys
lay, out = sys.argv[1], sys.argv[2]
views = {'View', 'ViewStub', 'SurfaceView', 'TextureView'}
for f in sorted(os.listdir(lay)):
    name = f[:-4]; props = []
    for tag, vid in re.findall(r'<([\w.]+)[^<>]*?android:id="@\+id/(\w+)"', open(os.path.join(lay, f)).read(), re.S):
        cls = tag if '.' in tag else ('android.view.' if tag in views else 'android.widget.') + tag
        if cls == 'com.zhpan.bannerview.BannerViewPager': cls += '<*>'
        for recv, get in (('android.app.Activity', 'findViewById'), ('androidx.fragment.app.Fragment', 'requireView().findViewById'), ('android.view.View', 'findViewById')):
            props.append('val %s.%s: %s get() = %s(com.bg.loans.R.id.%s)' % (recv, vid, cls, get, vid))
    d = os.path.join(out, 'kotlinx/android/synthetic/main', name); os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'Views.kt'), 'w').write('@file:Suppress("UsePropertyAccessSyntax")\npackage kotlinx.android.synthetic.main.%s\n\n%s\n' % (name, '\n'.join(props)))
PY
S=""; P=""
for d in $AARS/*/; do
  if [ -d $d/res ]; then
    r=$T/libres/$(basename $d); cp -r $d/res $r
    sed -i 's/<id name=/<item type="id" name=/g' $r/values/values.xml 2>/dev/null || true
    S="$S -S $r"
  fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S $RES $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${P#:}" -F $T/resources.ap_
A=$(cd $T && pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bg.loans\n' \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$A/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
