#!/usr/bin/env python3
# Recomputes build/out-of-build/PART.txt: after `mvn -B -o -q generate-sources`, compiles src/main/java with
# stubs/, R and Cordova, drops each file that fails, and again, until the rest compiles; then lists the
# dropped files of each part (a folder where all its files are out). Env PARTS=frame,core,... recomputes
# only those parts' lists and keeps the others as they are.
#   python3 build/out-of-build.py
import os, sys, subprocess, re, collections
P = {
 'frame': ['com/jd/jr/stock/frame/', 'com/selroza/frame/', 'com/jd/jr/stock/common/', 'app/util/'],
 'core': ['com/jd/jr/stock/core/', 'com/selroza/core/', 'com/selroza/base/', 'com/selroza/net/', 'com/selroza/dns/',
          'com/selroza/httpdns/', 'com/selroza/downloadfile/', 'com/selroza/uploadfile/', 'com/selroza/pdf/',
          'com/selroza/datacollector/', 'com/jd/jrapp/', 'com/jd/cpa/', 'com/jd/stat/', 'com/jd/sec/',
          'com/jd/jr/autodata/', 'com/jd/jr/translator/', 'com/jd/jr/stock/sharesdk/', 'logo/'],
 'web-account': ['com/jd/jr/stock/web/', 'com/selroza/web/', 'com/selroza/account/', 'com/selroza/risk/',
          'com/selroza/generalKeyboard/', 'jd/wjlogin_sdk/', 'com/jd/verify/', 'cn/com/', 'com/fenrelin/',
          'com/brirovo/', 'com/pingan/', 'com/solvator/', 'com/talrinor/'],
 'market': ['com/jd/jr/stock/market/', 'com/selroza/market/'] + ['com/selroza/stock/%s/' % x for x in
          'market chart detail usstocks industry'.split()] + ['com/jd/jr/stock/kchart/', 'com/github/mikephil/'],
 'trade': ['com/jd/jr/stock/trade/', 'com/selroza/trade/'],
 'shell': ['com/selroza/stock/%s/' % x for x in 'app navigation push longconn template sdk utils db api connect share statistics newselfselect selfselect search stockremind'.split()],
 'community': ['com/selroza/stock/%s/' % x for x in 'newnews news find expertlive topic talent comment smartselect investadviser plan portfolio'.split()],
 'personal': ['com/selroza/stock/%s/' % x for x in 'my personal vip coupons login fund fundposition'.split()],
}
def part(rel):
    best = None
    for k, ps in P.items():
        for p in ps:
            if rel.startswith(p) and (best is None or len(p) > len(best[1])): best = (k, p)
    return best[0] if best else 'other'

R = os.path.abspath(os.path.join(os.path.dirname(__file__), '..')); os.chdir(R)
subprocess.run(['mvn', '-B', '-o', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile', '-Dmdep.outputFile=target/classpath.txt'], check=True)
cp = ':'.join([j for j in open('target/classpath.txt').read().strip().split(':') if not j.endswith('.aar')] + [R + '/target/classes'])
allsrc = []
for r, d, f in os.walk('src/main/java'):
    for n in f:
        if n.endswith('.java'): allsrc.append(os.path.relpath(os.path.join(r, n), 'src/main/java'))
extra = []
for top in ['stubs', 'target/generated-sources/r', 'target/cordova/package/framework/src']:
    for r, d, f in os.walk(top):
        extra += [os.path.join(r, n) for n in f if n.endswith('.java')]
only = os.environ.get('PARTS')
only = set(only.split(',')) if only else None
# files of parts not being computed keep their current exclusion
keep_out = set()
if only:
    for fn in os.listdir('build/out-of-build'):
        if fn[:-4] in only: continue
        for line in open('build/out-of-build/' + fn):
            p = line.split('#', 1)[0].strip()
            if not p: continue
            for s in allsrc:
                if s == p or (p.endswith('/') and s.startswith(p)): keep_out.add(s)
bad = set(keep_out)
it = 0
while True:
    it += 1
    srcs = [os.path.join('src/main/java', s) for s in allsrc if s not in bad] + extra
    open('/tmp/it-src-%d.txt' % os.getpid(), 'w').write('\n'.join(srcs))
    out = '/tmp/it-out-%d' % os.getpid(); subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    p = subprocess.run(['javac', '-J-Xmx6g', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '-source', '8', '-target', '8', '-d', out, '-cp', cp, '@/tmp/it-src-%d.txt' % os.getpid()], capture_output=True, text=True)
    errs = set()
    nonsrc = set()
    for line in p.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m:
            f = m.group(1)
            if f.startswith('src/main/java/'): errs.add(f[len('src/main/java/'):])
            else: nonsrc.add(f)
    print('iteration', it, 'errors in', len(errs), 'files; outside src:', len(nonsrc), flush=True)
    if nonsrc:
        print('\n'.join(sorted(nonsrc)[:20])); print(p.stderr[-3000:]); sys.exit(1)
    if not errs:
        if p.returncode != 0: print(p.stderr[-3000:]); sys.exit(1)
        break
    bad |= errs
print('compiling', len(allsrc) - len(bad), 'of', len(allsrc))
byp = collections.defaultdict(list)
for s in bad:
    if s not in keep_out: byp[part(s)].append(s)
for k in P:
    if only and k not in only: continue
    files = sorted(byp.get(k, []))
    fs = set(files)
    # whole folders where every file below is out
    dirs = {}
    for s in allsrc:
        d = os.path.dirname(s)
        while d:
            dirs.setdefault(d, []).append(s); d = os.path.dirname(d)
    lines = []; covered = set()
    for d in sorted(dirs, key=len):
        if any(d.startswith(c.rstrip('/') + '/') or d == c.rstrip('/') for c in covered): continue
        if part(d + '/x.java') != k: continue
        if all(s in fs for s in dirs[d]): covered.add(d + '/')
    for c in sorted(covered): lines.append(c)
    for s in files:
        if not any(s.startswith(c) for c in covered): lines.append(s)
    with open('build/out-of-build/%s.txt' % k, 'w') as f:
        f.write('# part %s: files and folders kept out of the build (they need classes, members or\n' % k)
        f.write('# resources that are missing). build/prepare.sh leaves each listed file, and everything below a listed folder, out.\n')
        f.write('\n'.join(lines) + '\n')
    print(k, len(files), 'files out,', len(lines), 'lines')
