#!/usr/bin/env python3
"""Compiles excluded files (Java and Kotlin) together with what they need, to show their own errors.

Usage: python3 build/cluster.py FILE... (paths relative to src/main/java)
       python3 build/cluster.py --again (the files of the last run that are still excluded: one quick run)
       --kotlin (with either): the Kotlin files too, compiled first with kotlinc (a few minutes more)
       --kotlin-only (with --again): one kotlinc run over the last run's Kotlin files, no javac;
       writes target/cluster/kotlin.log and prints the errors per file
Needs a run of build/select-sources.py first (its target/select: the compiled sources, R, classes).
Files that reference each other (WearableApplication, BaseFragment, SessionManager, … form one such
knot) can only join the build together: select-sources.py drops each, since each fails without the
others. This adds the named files, then every excluded file that defines a class they miss, and so
on, compiles the lot in one javac run and writes target/cluster/javac.log and
target/cluster/errors.txt (errors per file, most first): the errors that stand between that knot
and the build.
"""
import glob, os, re, shutil, subprocess, sys
from collections import Counter

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src, tgt, out = top + '/src/main/java', top + '/target/select', top + '/target/cluster'
os.makedirs(out + '/classes', exist_ok=True)
deps = [p for p in open(top + '/target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
cp = ':'.join(deps + [tgt + '/lib', tgt + '/java', tgt + '/kotlin'])
excluded = {l.strip() for l in open(top + '/build/excluded.txt') if l.strip() and not l.startswith('#')}
with_kt = '--kotlin' in sys.argv or '--kotlin-only' in sys.argv
by_name = {}
for f in excluded:
    if f.endswith('.java') or with_kt and f.endswith('.kt'):
        by_name.setdefault(os.path.basename(f).rsplit('.', 1)[0], []).append(f)
    if with_kt and f.endswith('.kt'):  # top-level functions and properties, found by their names
        for n in re.findall(r'^(?:inline |private )?(?:fun|val|var) (?:<[^>]*> )?(?:[\w.<>?, ]+\.)?(\w+)\b',
                            open(os.path.join(src, f), encoding='utf-8', errors='replace').read(), re.M):
            by_name.setdefault(n, []).append(f)
kotlinc = ['java', '-Xmx2g', '-cp', ':'.join(glob.glob(os.path.expanduser('~/.m2/repository/') + p)[0] for p in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.0/*.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.1.0/*.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.0/*.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/*.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar',
    'org/jetbrains/annotations/13.0/*.jar']),
    'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn',
    '-Xnullability-annotations=@android.annotation:warn', '-language-version', '1.9', '-cp', cp, '-d', out + '/kotlin']


def tree(d):
    return [os.path.join(dp, f) for dp, _, fs in os.walk(d) for f in fs if f.endswith('.java')]


# the included Java files as they stand now, for javac (their Kotlin neighbours from the last select-sources run;
# kotlinc reads the included classes from target/select: a compiled Kotlin class that names a Java class
# handed in as source can't be read)
fixed = [f for f in tree(src) if os.path.relpath(f, src) not in excluded] + tree(top + '/stubs/java') \
    + tree(top + '/target/generated-sources/aapt')
files = {a for a in sys.argv[1:] if not a.startswith('--')}
if '--again' in sys.argv:
    files = {f for f in open(out + '/files.txt').read().split() if f in excluded and (with_kt or f.endswith('.java'))}
while True:
    knot = [os.path.join(src, f) for f in sorted(files)]
    kts = [f for f in knot if f.endswith('.kt')]
    # with the Kotlin of stubs/ and the included Kotlin files as sources too (internal members are seen
    # only within one compile)
    kts += [os.path.join(dp, f) for d in (top + '/stubs/java', src) for dp, _, fs in os.walk(d) for f in fs
            if f.endswith('.kt') and os.path.relpath(os.path.join(dp, f), src) not in excluded] if kts else []
    klog = ''
    shutil.rmtree(out + '/kotlin', ignore_errors=True)
    if kts:  # Kotlin first, reading the Java sources, as the Maven build does
        open(out + '/kargs', 'w').write('\n'.join(kts + [f for f in knot if f.endswith('.java')]))
        k = subprocess.run(kotlinc + ['@' + out + '/kargs'], capture_output=True, text=True)
        klog = '\n'.join(os.path.join(os.getcwd(), m.group(1)) + ':' + m.group(2) + ': error: ' + m.group(3)
                         for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+\.kt):(\d+):\d+:? error:? (.*)', k.stdout + k.stderr, re.M))
        bad = {os.path.realpath(l.split(':')[0]) for l in klog.splitlines()}
        if '--kotlin-only' in sys.argv:
            open(out + '/kotlin.log', 'w').write(klog)
            sys.exit(''.join(f'{n} {os.path.relpath(p, src)}\n' for p, n in
                             Counter(l.split(':')[0] for l in klog.splitlines()).most_common()) or '0 errors')
        good = [f for f in kts if os.path.realpath(f) not in bad]
        if k.returncode and bad and good:  # once more without the failing files, so Java sees the good ones
            open(out + '/kargs', 'w').write('\n'.join(good + [f for f in knot if f.endswith('.java')]))
            subprocess.run(kotlinc + ['@' + out + '/kargs'], capture_output=True, text=True)
    open(out + '/args', 'w').write('\n'.join(fixed + [f for f in knot if f.endswith('.java')]))
    r = subprocess.run(['javac', '-J-Xmx2g', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '17', '-cp', cp + ':' + out + '/kotlin', '-d', out + '/classes', '@' + out + '/args'],
                       capture_output=True, text=True)
    log = klog + '\n' + r.stdout + r.stderr
    if r.returncode and ': error:' not in log:
        sys.exit(log[-2000:])
    new = {f for m in re.finditer(r'(?:symbol:\s+(?:class|variable)|unresolved reference:|error: package) (\w+)', log)
           for f in by_name.get(m.group(1), []) if f not in files}
    print(f'{len(files)} files, {log.count(": error:")} errors, {len(new)} more files needed')
    if not new:
        break
    files |= new
open(out + '/javac.log', 'w').write(log)
kept = set(open(out + '/files.txt').read().split()) if '--again' in sys.argv and not with_kt else set()
open(out + '/files.txt', 'w').write('\n'.join(sorted(files | {f for f in kept if f.endswith('.kt')})))  # a Java-only run keeps the Kotlin
count = Counter(os.path.relpath(m.group(1), src) for m in re.finditer(r'^(\S+\.(?:java|kt)):\d+: error:', log, re.M))
with open(out + '/errors.txt', 'w') as f:
    f.writelines(f'{n} {p}\n' for p, n in count.most_common())
    f.writelines(f'0 {p}\n' for p in sorted(files) if p not in count)
print('target/cluster/errors.txt, target/cluster/javac.log')
