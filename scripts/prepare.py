#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): the parts of an Android build that Maven lacks.

1. Copies src/main/java into target/main-src, less the files that left-out.txt names (first-commit files that can't
   compile: see the README),
   and the stand-ins under stubs/src/main/java.
2. Unpacks the AARs that maven-dependency-plugin copied: their classes onto the class paths, their res/ for aapt.
3. Links src/main/res with the libraries' res by Debian's aapt (v1) into target/resources.ap_ and R.java; the
   libraries' R and the other names the code imports R under are small subclasses of the app's R.
4. Writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
PKG = 'galsatia.pgs.com.galsatia'
R_ALIASES = ['app', 'app.res', 'res', 'resources', 'design']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
M2 = os.path.expanduser('~/.m2/repository')
ANDROID_ALL = f'{M2}/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'


def main_sources():
    src, dst = os.path.join(ROOT, 'src/main/java'), os.path.join(T, 'main-src')
    out = set()
    listed = os.path.join(ROOT, 'left-out.txt')
    if os.path.exists(listed):
        out = {l.strip().rstrip('/') for l in open(listed) if l.strip() and not l.startswith('#')}
    shutil.rmtree(dst, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            parts = rel.split('/')
            if any('/'.join(parts[:i]) in out for i in range(1, len(parts) + 1)):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))
    # The stand-ins of the libraries that can't be had here (stubs/) compile with the app.
    stubs = os.path.join(ROOT, 'stubs/src/main/java')
    if os.path.isdir(stubs):
        shutil.copytree(stubs, dst, dirs_exist_ok=True)


def pom_deps():
    """(file name, group, artifact, version) of each AAR the pom names."""
    tree = ET.parse(os.path.join(ROOT, 'pom.xml'))
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    res = {}
    for d in tree.getroot().findall('m:dependencies/m:dependency', ns):
        g, a, v = (d.find('m:' + k, ns).text for k in ('groupId', 'artifactId', 'version'))
        t = d.find('m:type', ns)
        if t is not None and t.text == 'aar':
            res[f'{a}-{v}.aar'] = (g, a, v)
    return res


def dependents_first(names, deps):
    """Orders AAR files so that each comes before the AARs it depends on (aapt: first -S wins)."""
    by_ga = {(g, a): n for n, (g, a, v) in deps.items() if n in names}
    edges = {}
    for n in names:
        g, a, v = deps[n]
        pom = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        text = open(pom).read() if os.path.exists(pom) else ''
        text = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', text, flags=re.S)
        found = re.findall(r'<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>', text)
        edges[n] = {by_ga[x] for x in found if x in by_ga and by_ga[x] != n}
    order, seen = [], set()

    def visit(n):
        if n in seen:
            return
        seen.add(n)
        for m in sorted(edges[n]):
            visit(m)
        order.append(n)
    for n in sorted(names):
        visit(n)
    return order[::-1]


def unpack_aars():
    deps = pom_deps()
    main = set(os.listdir(os.path.join(T, 'aars/main')))
    every = set(os.listdir(os.path.join(T, 'aars/all')))
    libs = []
    # A library class that a stand-in in stubs/ replaces is not unpacked, so the stand-in's class is the only one.
    stubs = os.path.join(ROOT, 'stubs/src/main/java')
    replaced = {os.path.splitext(os.path.relpath(os.path.join(d, f), stubs))[0]
                for d, _, fs in os.walk(stubs) for f in fs if f.endswith(('.java', '.kt'))}

    def wanted(n):
        base = n[:-6].split('$')[0] if n.endswith('.class') else None
        return base not in replaced and (not n.startswith('META-INF/') or n.endswith('.kotlin_module'))
    for name in sorted(every):
        dest = os.path.join(T, 'classes' if name in main else 'test-classes')
        lib = os.path.join(T, 'aar', name[:-4])
        if not os.path.exists(os.path.join(lib, '.done')):
            shutil.rmtree(lib, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(T, 'aars/all', name)) as z:
                z.extractall(lib)
            open(os.path.join(lib, '.done'), 'w').close()
        os.makedirs(dest, exist_ok=True)
        for jar in [os.path.join(lib, 'classes.jar')] + glob.glob(os.path.join(lib, 'libs/*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(dest, [n for n in z.namelist() if wanted(n)])
        if name in main and os.path.isdir(os.path.join(lib, 'res')):
            libs.append(name)
    order = dependents_first(libs, deps)
    packages = []
    for name in main:
        m = os.path.join(T, 'aar', name[:-4], 'AndroidManifest.xml')
        if os.path.exists(m):
            packages.append(re.search(r'package="([^"]+)"', open(m).read()).group(1))
    return [fixed_res(name) for name in order], sorted(set(packages))


def resolve_macros(text, macros):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def fixed_res(name):
    """A copy of a library's res/ that aapt v1 reads (it was written for aapt2)."""
    src = os.path.join(T, 'aar', name[:-4], 'res')
    dst = os.path.join(T, 'aar-res', name[:-4])
    if os.path.exists(dst + '.done'):
        return dst
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    macros = {}
    for f in glob.glob(os.path.join(dst, 'values*/*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(os.path.join(dst, '*/*.xml')):
        text = open(f, encoding='utf-8').read()
        new = resolve_macros(text, macros)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        new = re.sub(r'@android:color/(system_\w+)', system_color, new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+)%</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', new)
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            new = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', fix_styleable, new, flags=re.S)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
    open(dst + '.done', 'w').close()
    return dst


def system_color(m):
    """The dynamic (wallpaper) colours of API 31-34, which framework-res.apk lacks, as a grey of their tone."""
    tone = re.search(r'_(\d+)$', m.group(1))
    grey = round(255 * (1 - int(tone.group(1)) / 1000)) if tone else 0x30 if 'dark' in m.group(1) else 0xe0
    return '#ff' + f'{grey:02x}' * 3


def fix_styleable(m):
    seen, body = set(), m.group(2)

    def attr(a):
        n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if n in seen:
            return ''
        seen.add(n)
        if n.startswith('android:'):
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        return a.group(0)
    body = re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>', attr, body, flags=re.S)
    return m.group(1) + body + m.group(3)


def framework_extra(missing):
    """A small package 'android' with the framework resources of API 30-35 that framework-res.apk (API 29) lacks,
    under their official ids read from android-all's android.R."""
    out = os.path.join(T, 'android-extra')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res/values'))
    dump = os.path.join(out, 'Dump.java')
    open(dump, 'w').write('public class Dump { public static void main(String[] a) throws Exception {'
                          ' for (String s : a) { String[] p = s.split("/");'
                          ' System.out.println(s + " " + Class.forName("android.R$" + p[0]).getField(p[1]).getInt(null)); } } }')
    ids = subprocess.run(['java', '-cp', ANDROID_ALL, dump] + sorted(missing), capture_output=True, text=True, check=True).stdout
    values, public = [], []
    for line in ids.strip().splitlines():
        ref, num = line.split()
        kind, name = ref.split('/')
        public.append(f'<public type="{kind}" name="{name}" id="0x{int(num):08x}"/>')
        if kind == 'attr':
            values.append(f'<attr name="{name}" format="reference|color|dimension|boolean|integer|float|string|enum|flags"/>')
        elif kind == 'color':
            values.append(f'<color name="{name}">#ff888888</color>')
        elif kind == 'dimen':
            values.append(f'<dimen name="{name}">0dp</dimen>')
        elif kind == 'style':
            values.append(f'<style name="{name}"/>')
        else:
            values.append(f'<item type="{kind}" name="{name}"/>')
    open(os.path.join(out, 'res/values/values.xml'), 'w').write(
        '<resources>\n' + '\n'.join(values + public) + '\n</resources>\n')
    open(os.path.join(out, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'), '-S',
                    os.path.join(out, 'res'), '-I', FRAMEWORK, '-F', os.path.join(out, 'android-extra.apk')], check=True)
    return os.path.join(out, 'android-extra.apk')


def link(lib_res):
    gen = os.path.join(T, 'r-gen')
    extra_list = os.path.join(T, 'android-extra.txt')
    missing = set(open(extra_list).read().split()) if os.path.exists(extra_list) else set()
    res = [os.path.join(ROOT, 'src/main/res')] + lib_res
    for _ in range(30):
        includes = ['-I', framework_extra(missing)] if missing else []
        includes += ['-I', FRAMEWORK]
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), *includes, '-J', gen,
               '-F', os.path.join(T, 'resources.ap_')]
        for r in res:
            cmd += ['-S', r]
        if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
            cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
        p = subprocess.run(cmd, capture_output=True, text=True)
        if p.returncode == 0:
            open(extra_list, 'w').write('\n'.join(sorted(missing)))
            return gen
        found = set(re.findall(r"@android:(\w+)/(\w+)", p.stderr))
        found |= {('attr', a) for a in re.findall(r"matches the given name: attr 'android:(\w+)'", p.stderr)}
        found |= {('attr', a) for a in re.findall(r"No resource identifier found for attribute '(\w+)' in package 'android'", p.stderr)}
        new = {f'{k}/{n}' for k, n in found} - missing
        if not new:
            sys.exit('aapt failed:\n' + p.stderr[-20000:])
        missing |= new
    sys.exit('aapt failed:\n' + p.stderr[-20000:])


def write_r(gen, packages):
    src = open(os.path.join(gen, *PKG.split('.'), 'R.java')).read()
    src = src.replace('public static final class', 'public static class').replace('public final class R', 'public class R')
    sources = os.path.join(T, 'main-src')
    path = os.path.join(sources, *PKG.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(src)
    kinds = re.findall(r'public static class (\w+) \{', src)
    for p in sorted(set(packages + R_ALIASES) - {PKG}):
        path = os.path.join(sources, *p.split('.'), 'R.java')
        if os.path.exists(path):
            continue
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = ''.join(f'    public static class {k} extends {PKG}.R.{k} {{}}\n' for k in kinds)
        open(path, 'w').write(f'/* Generated: R of {p}, the app\'s R under this name. */\npackage {p};\n\n'
                              f'public class R extends {PKG}.R {{\n{body}}}\n')


def robolectric_config():
    d = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'test_config.properties'), 'w').write(
        f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
        f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
        f"android_merged_assets={os.path.join(ROOT, 'src/main/assets')}\n"
        f"android_custom_package={PKG}\n")


if __name__ == '__main__':
    main_sources()
    lib_res, packages = unpack_aars()
    write_r(link(lib_res), packages)
    robolectric_config()
