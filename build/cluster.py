#!/usr/bin/env python3
"""Compiles excluded files together with what they need, to show their own errors.

Usage: python3 build/cluster.py FILE... (paths relative to src/main/java)
       python3 build/cluster.py --again (the files of the last run that are still excluded: one quick run)
Needs a run of build/select-sources.py first (its target/select: the compiled sources, R, classes).
Files that reference each other (WearableApplication, BaseFragment, SessionManager, … form one such
knot) can only join the build together: select-sources.py drops each, since each fails without the
others. This adds the named files, then every excluded file that defines a class they miss, and so
on, compiles the lot in one javac run and writes target/cluster/javac.log and
target/cluster/errors.txt (errors per file, most first): the errors that stand between that knot
and the build.
"""
import os, re, subprocess, sys
from collections import Counter

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src, tgt, out = top + '/src/main/java', top + '/target/select', top + '/target/cluster'
os.makedirs(out + '/classes', exist_ok=True)
deps = [p for p in open(top + '/target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
cp = ':'.join(deps + [tgt + '/lib', tgt + '/kotlin'])
excluded = {l.strip() for l in open(top + '/build/excluded.txt') if l.strip() and not l.startswith('#')}
by_name = {}
for f in excluded:
    if f.endswith('.java'):
        by_name.setdefault(os.path.basename(f)[:-5], []).append(f)


def tree(d):
    return [os.path.join(dp, f) for dp, _, fs in os.walk(d) for f in fs if f.endswith('.java')]


fixed = tree(tgt + '/src') + tree(top + '/stubs/java') + tree(top + '/target/generated-sources/aapt')
files = set(sys.argv[1:])
if sys.argv[1:] == ['--again']:
    files = {f for f in open(out + '/files.txt').read().split() if f in excluded}
while True:
    open(out + '/args', 'w').write('\n'.join(fixed + [os.path.join(src, f) for f in sorted(files)]))
    r = subprocess.run(['javac', '-J-Xmx2g', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '17', '-cp', cp, '-d', out + '/classes', '@' + out + '/args'],
                       capture_output=True, text=True)
    log = r.stdout + r.stderr
    if r.returncode and ': error:' not in log:
        sys.exit(log[-2000:])
    new = {f for m in re.finditer(r'symbol:\s+(?:class|variable) (\w+)', log)
           for f in by_name.get(m.group(1), []) if f not in files}
    print(f'{len(files)} files, {log.count(": error:")} errors, {len(new)} more files needed')
    if not new:
        break
    files |= new
open(out + '/javac.log', 'w').write(log)
open(out + '/files.txt', 'w').write('\n'.join(sorted(files)))
count = Counter(os.path.relpath(m.group(1), src) for m in re.finditer(r'^(\S+\.java):\d+: error:', log, re.M))
with open(out + '/errors.txt', 'w') as f:
    f.writelines(f'{n} {p}\n' for p, n in count.most_common())
    f.writelines(f'0 {p}\n' for p in sorted(files) if p not in count)
print('target/cluster/errors.txt, target/cluster/javac.log')
