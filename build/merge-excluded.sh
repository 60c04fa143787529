#!/usr/bin/env bash
# git merge driver for build/excluded.txt: a file leaves the list where either side removed it
# (its work made the file compile); a file that a side added (a new file that doesn't compile yet)
# stays. Set up with: git config merge.excluded.driver 'bash build/merge-excluded.sh %O %A %B'
set -euo pipefail
base=$1 ours=$2 theirs=$3
python3 - "$base" "$ours" "$theirs" <<'PY'
import sys
read = lambda p: [l for l in open(p).read().splitlines() if l.strip()]
base, ours, theirs = (set(l for l in read(p) if not l.startswith('#')) for p in sys.argv[1:])
keep = (ours & theirs) | (ours - base) | (theirs - base)
head = [l for l in read(sys.argv[2]) if l.startswith('#')]
open(sys.argv[2], 'w').write('\n'.join(head + sorted(keep)) + '\n')
PY
