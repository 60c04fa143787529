#!/usr/bin/env python3
"""Finds the first-commit sources that compile and writes the others to build/excluded.txt.

Usage: python3 build/select-sources.py [--keep]
Needs `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first
(AAR classes in target/classes, R.java in target/generated-sources/aapt).
Starts from every file of src/main/java (with --keep: from the files not in excluded.txt),
compiles the Kotlin and then the Java files as the Maven build does, drops each file that
an error names, and repeats until the rest compiles. Errors in stubs/ or in R stop it.
"""
import glob, os, re, shutil, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(top, 'src/main/java')
stubs = os.path.join(top, 'stubs/java')
tgt = os.path.join(top, 'target/select')
excluded_file = os.path.join(top, 'build/excluded.txt')
m2 = os.path.expanduser('~/.m2/repository')
kotlinc_cp = ':'.join(glob.glob(m2 + '/' + p)[0] for p in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.0/*.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.1.0/*.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.0/*.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/*.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar',
    'org/jetbrains/annotations/13.0/*.jar'])

deps = [p for p in open(os.path.join(top, 'target/cp.txt')).read().strip().split(':') if not p.endswith('.aar')]
lib = os.path.join(tgt, 'lib')
if os.path.exists(tgt):
    shutil.rmtree(tgt)
shutil.copytree(os.path.join(top, 'target/classes'), lib)
cp = ':'.join(deps + [lib])
gen = os.path.join(top, 'target/generated-sources/aapt')

all_files = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src)
                   for f in fs if f.endswith(('.java', '.kt')))
excluded = set()
if '--keep' in sys.argv and os.path.exists(excluded_file):
    excluded = {l.strip() for l in open(excluded_file) if l.strip() and not l.startswith('#')}


def tree(d):
    return [os.path.join(dp, f) for dp, _, fs in os.walk(d) for f in fs if f.endswith(('.java', '.kt'))]


def stage():
    d = os.path.join(tgt, 'src')
    if os.path.exists(d):
        shutil.rmtree(d)
    for f in all_files:
        if f not in excluded:
            os.makedirs(os.path.dirname(os.path.join(d, f)), exist_ok=True)
            shutil.copy(os.path.join(src, f), os.path.join(d, f))
    return d


def blame(output, pattern, staged):
    bad, foreign = set(), []
    for m in re.finditer(pattern, output, re.M):
        path = os.path.realpath(os.path.join(top, m.group(1)))
        if path.startswith(staged + '/'):
            bad.add(os.path.relpath(path, staged))
        else:
            foreign.append(m.group(0))
    return bad, foreign


round_no = 0
while True:
    round_no += 1
    staged = os.path.realpath(stage())
    files = tree(staged) + tree(stubs) + tree(gen)
    kts = [f for f in files if f.endswith('.kt')]
    kout = os.path.join(tgt, 'kotlin')
    shutil.rmtree(kout, ignore_errors=True)
    os.makedirs(kout)
    if kts:
        r = subprocess.run(['java', '-Xmx4g', '-cp', kotlinc_cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn', '-language-version', '1.9', '-cp', cp, '-d', kout]
                           + [staged, stubs, gen], capture_output=True, text=True, cwd=top)
        out = r.stdout + r.stderr
        open(os.path.join(tgt, f'kotlinc-{round_no}.log'), 'w').write(out)
        bad, foreign = blame(out, r'^(?:e: file://)?(\S+?\.(?:kt|java)):\d+:\d+:? (?:error)?', staged)
        # Java classes whose supertypes don't resolve: drop the file that holds the class
        for name in re.findall(r'^\s+class ([\w.]+), unresolved supertypes', out, re.M):
            parts = name.split('.')
            for n in range(len(parts), 0, -1):
                f = '/'.join(parts[:n]) + '.java'
                if f in all_files:
                    bad.add(f)
                    break
        if foreign:
            print('\n'.join(foreign[:20]))
            sys.exit('errors outside src/main/java (above)')
        if r.returncode and not bad:
            open(os.path.join(tgt, 'compiler.log'), 'w').write(r.stdout + r.stderr)
            sys.exit('the compiler failed: target/select/compiler.log')
        if bad:
            print(f'round {round_no}: kotlin drops {len(bad)}')
            excluded |= bad
            continue
    jout = os.path.join(tgt, 'java')
    shutil.rmtree(jout, ignore_errors=True)
    os.makedirs(jout)
    javas = [f for f in files if f.endswith('.java')]
    argfile = os.path.join(tgt, 'javac.args')
    open(argfile, 'w').write('\n'.join(javas))
    r = subprocess.run(['javac', '-J-Xmx4g', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '17', '-cp', cp + ':' + kout, '-d', jout, '@' + argfile],
                       capture_output=True, text=True, cwd=top)
    open(os.path.join(tgt, f'javac-{round_no}.log'), 'w').write(r.stdout + r.stderr)
    bad, foreign = blame(r.stdout + r.stderr, r'^(\S+?\.java):\d+: error:', staged)
    if foreign:
        print('\n'.join(foreign[:20]))
        sys.exit('errors outside src/main/java (above)')
    if r.returncode and not bad:
        sys.exit((r.stdout + r.stderr)[-3000:])
    if not bad:
        break
    print(f'round {round_no}: javac drops {len(bad)}')
    excluded |= bad

with open(excluded_file, 'w') as f:
    f.write('# First-commit files of src/main/java that do not compile yet (build/select-sources.py).\n')
    f.write('# The build leaves them out; a file leaves this list once it compiles.\n')
    f.writelines(p + '\n' for p in sorted(excluded))
print(f'{len(all_files) - len(excluded)} of {len(all_files)} files compile; {len(excluded)} excluded')
