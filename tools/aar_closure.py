#!/usr/bin/env python3
"""Print the flat <dependency> lists for android-libs/pom.xml and android-test-libs/pom.xml.

usage: python3 tools/aar_closure.py MAIN_G:A:V... [--test TEST_G:A:V...]

Resolves the runtime closure of the given AndroidX roots the way Gradle would (highest
version wins; the same-group version constraints that androidx POMs carry in their
<dependencyManagement> are honoured), reading the POMs that Maven downloads into
~/.m2/repository (override with M2_REPO). Only androidx.* / com.google.android.* POMs
are walked: they name many AAR dependencies without <type>aar</type> and pin sibling
versions with [x] ranges, so Maven cannot resolve them transitively. Every entry for
those groups is therefore emitted with an exclusion of *:*; other dependencies
(kotlinx-coroutines, guava listenablefuture, junit, ...) are emitted without exclusions
and left to Maven. org.jetbrains.kotlin:* is left out (the build pins kotlin-stdlib),
and so are Kotlin-multiplatform root modules X whose X-android / X-jvm is in the list
(the root artifact holds no classes). The test list is the closure of MAIN+TEST minus
the closure of MAIN, at the versions of the combined closure.
Run it again after changing any AndroidX version, and paste its output into the POMs.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'
EXCLUDE_ALL = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'


def walked(g):
    return g.startswith(('androidx.', 'com.google.android.', 'com.google.accompanist', 'io.coil-kt'))


def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            out.append((2, int(p), 0))
        else:  # alpha01 < beta01 < rc01 < (release)
            m = re.match(r'^([a-z]+)(\d*)$', p)
            rank = {'alpha': 0, 'beta': 1, 'rc': 2}.get(m.group(1), 0) if m else 0
            out.append((1, rank, int(m.group(2)) if m and m.group(2) else 0))
    return out + [(3, 0, 0)]


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def mvn(args, cwd=None):
    return subprocess.run(['mvn', '-B', '-q', f'-Dmaven.repo.local={REPO}'] + args,
                          cwd=cwd, capture_output=True, text=True).returncode


def fetch(gavs):
    """Download missing POMs with Maven (one batch; one by one if the batch fails)."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type>{EXCLUDE_ALL}</dependency>' for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
                f'<dependencies>{deps}</dependencies></project>')
    if mvn(['dependency:resolve'], cwd=d) != 0:
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)):
                mvn(['dependency:get', '-Dtransitive=false', f'-Dartifact={g}:{a}:{v}:pom'])


def text(e, tag, default=None):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else default


def read_pom(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    deps, cons = [], []
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:  # Gradle writes same-group version constraints here
        for d in dm.iter(NS + 'dependency'):
            cons.append((text(d, 'groupId'), text(d, 'artifactId'), text(d, 'version')))
    ds = root.find(NS + 'dependencies')
    for d in (ds.findall(NS + 'dependency') if ds is not None else []):
        if text(d, 'scope', 'compile') not in ('compile', 'runtime') or text(d, 'optional') == 'true':
            continue
        ver = re.sub(r'^\[([^,\]]+)\]$', r'\1', text(d, 'version'))  # [1.2.3] -> 1.2.3
        ver = re.sub(r'^[\[(]([^,]+),.*$', r'\1', ver)               # [1.2,2) -> 1.2
        excl = frozenset((text(x, 'groupId'), text(x, 'artifactId')) for x in d.iter(NS + 'exclusion'))
        deps.append((text(d, 'groupId'), text(d, 'artifactId'), ver, excl))
    return text(root, 'packaging', 'jar'), deps, cons


def resolve(roots):
    root_keys = [(g, a) for g, a, _ in roots]
    best = {(g, a): v for g, a, v in roots}
    for _ in range(30):
        fetch([(g, a, v) for (g, a), v in best.items() if walked(g)])
        new = {k: best[k] for k in root_keys}
        cons, packaging = {}, {}
        todo, seen = [(k, frozenset()) for k in root_keys], set()
        while todo:
            ga, excl = todo.pop()
            if ga in seen or not walked(ga[0]):
                continue
            seen.add(ga)
            v = best.get(ga, new[ga])
            if not os.path.exists(pom_path(*ga, v)):
                sys.stderr.write(f'not served: {ga[0]}:{ga[1]}:{v}\n')
                continue
            packaging[ga], deps, cs = read_pom(*ga, v)
            for cg, ca, cv in cs:
                if cv and (cg, ca) != ga:
                    for suffix in ('', '-android', '-jvm'):
                        cons.setdefault((cg, ca + suffix), set()).add(cv)
            for dg, da, dv, dex in deps:
                k = (dg, da)
                if k in excl or (dg, '*') in excl or ('*', '*') in excl:
                    continue
                if k not in new or vkey(dv) > vkey(new[k]):
                    new[k] = dv
                todo.append((k, excl | dex))
        for k, vs in cons.items():
            if k in new:
                new[k] = max([new[k], *vs], key=vkey)
        if new == best:
            return best, packaging
        best = new
    raise SystemExit('no fixpoint')


def entry(g, a, v, typ, exclude_all):
    t = f'<type>{typ}</type>' if typ != 'jar' else ''
    return (f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
            f'{t}{EXCLUDE_ALL if exclude_all else ""}</dependency>')


def main(args):
    i = args.index('--test') if '--test' in args else len(args)
    main_roots = [tuple(x.split(':')) for x in args[:i]]
    test_roots = [tuple(x.split(':')) for x in args[i + 1:]]
    best, packaging = resolve(main_roots + test_roots)
    main_keys = set(resolve(main_roots)[0]) if test_roots else set(best)
    for title, roots, keys in (('main', main_roots, [k for k in best if k in main_keys]),
                               ('test', test_roots, [k for k in best if k not in main_keys])):
        if not roots:
            continue
        print(f'    <!-- {title}: tools/aar_closure.py ... {" ".join(":".join(r) for r in roots)} -->')
        for g, a in sorted(keys):
            if g == 'org.jetbrains.kotlin':
                continue
            if (g, a + '-android') in best or (g, a + '-jvm') in best:
                continue
            if walked(g):
                print(entry(g, a, best[(g, a)], 'aar' if packaging.get((g, a)) == 'aar' else 'jar', True))
            else:
                print(entry(g, a, best[(g, a)], 'jar', False))


if __name__ == '__main__':
    main(sys.argv[1:])
