#!/usr/bin/env python3
"""Resolves the dependency closure of tools/deps-roots.txt the way Gradle does (the highest
requested version of each library wins) and writes it, flat and pinned, between the
DEPENDENCIES markers of pom.xml. Maven alone can't resolve AndroidX graphs (exact-range pins
between siblings, AAR dependencies named without <type>). A developer tool: the build never runs it.

    python3 tools/resolve_deps.py
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.cache/resolve_deps")
HERE = os.path.dirname(os.path.abspath(__file__))
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(g, a, v, ext="pom"):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with urllib.request.urlopen(f"{REPO}/{path}", timeout=60) as r:
            data = r.read()
        with open(local, "wb") as f:
            f.write(data)
    with open(local, "rb") as f:
        return f.read()


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 0.5, "rc": 0.8, "jre": 1.5, "android": 1.4}.get(re.sub(r"\d+$", "", p.lower()), 1)
            num = re.search(r"(\d+)$", p)
            out.append((rank, int(num.group(1)) if num else 0, p))
    return out + [(1.9, 0, "")]  # a release sorts after its qualifiers


MISSING = set()


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            try:
                cls.cache[key] = Pom(g, a, v)
            except OSError as e:
                MISSING.add(f"{g}:{a}:{v} ({e})")
                cls.cache[key] = None
        return cls.cache[key]

    def __init__(self, g, a, v):
        root = ET.fromstring(fetch(g, a, v))
        t = lambda e, n: (e.find(NS + n).text.strip() if e is not None and e.find(NS + n) is not None and e.find(NS + n).text else None)
        self.packaging = t(root, "packaging") or "jar"
        parent = root.find(NS + "parent")
        self.parent = Pom.get(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version")) if parent is not None else None
        self.props = dict(self.parent.props) if self.parent else {}
        self.props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
        props = root.find(NS + "properties")
        if props is not None:
            for p in props:
                self.props[p.tag.replace(NS, "")] = (p.text or "").strip()
        self.managed = dict(self.parent.managed) if self.parent else {}
        self.managed_scope = dict(self.parent.managed_scope) if self.parent else {}
        dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
        for d in (dm if dm is not None else []):
            dg, da, dv = (self.sub(t(d, x)) for x in ("groupId", "artifactId", "version"))
            if t(d, "scope") == "import":
                self.managed.update(Pom.get(dg, da, dv).managed)
            else:
                self.managed[(dg, da)] = dv
                if t(d, "scope"):
                    self.managed_scope[(dg, da)] = t(d, "scope")
        self.deps = []
        ds = root.find(NS + "dependencies")
        for d in (ds if ds is not None else []):
            dg, da = self.sub(t(d, "groupId")), self.sub(t(d, "artifactId"))
            scope = t(d, "scope") or self.managed_scope.get((dg, da)) or "compile"
            if scope not in ("compile", "runtime") or t(d, "optional") == "true":
                continue
            dv = self.sub(t(d, "version")) or self.managed.get((dg, da))
            if dv is None:
                print(f"warning: no version for {dg}:{da} in {g}:{a}:{v}", file=sys.stderr)
                continue
            self.deps.append((dg, da, lower_bound(dv)))

    def sub(self, s):
        for _ in range(5):
            if s is None or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def lower_bound(v):
    m = re.match(r"^[\[(]([^,\]\)]*)", v)
    return m.group(1) if m else v


def resolve(roots):
    sel = {}
    while True:
        req = {}
        queue = list(roots)
        seen = set()
        for g, a, v in roots:
            req[(g, a)] = v
        while queue:
            g, a, v = queue.pop(0)
            if (g, a) in seen:
                continue
            seen.add((g, a))
            v = max([v, sel.get((g, a), v), req.get((g, a), v)], key=vkey)
            for dg, da, dv in getattr(Pom.get(g, a, v), "deps", []):
                cur = req.get((dg, da))
                req[(dg, da)] = dv if cur is None else max(cur, dv, key=vkey)
                queue.append((dg, da, dv))
        if req == sel:
            return sel
        sel = req


TYPES = {}


def main():
    roots = []
    with open(os.path.join(HERE, "deps-roots.txt")) as f:
        for line in f:
            line = line.split("#")[0].strip()
            if line:
                g, a, v, *typ = line.split(":")
                roots.append((g, a, v))
                if typ:  # a POM that says "pom" for a published AAR: the root line names its type (and classifier)
                    TYPES[(g, a)] = typ
    sel = resolve(roots)
    if MISSING:
        sys.exit("not served:\n  " + "\n  ".join(sorted(MISSING)))
    out = []
    for (g, a), v in sorted(sel.items()):
        pk, *classifier = TYPES.get((g, a)) or [Pom.get(g, a, v).packaging]
        if pk == "pom":
            continue
        typ = "aar" if pk == "aar" else "jar"
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   + "".join(f"<classifier>{c}</classifier>" for c in classifier) + f"<type>{typ}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>")
    pom_path = os.path.join(HERE, "..", "pom.xml")
    with open(pom_path) as f:
        pom = f.read()
    start, end = "<!-- DEPENDENCIES (tools/resolve_deps.py) -->", "<!-- /DEPENDENCIES -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    pom = pom[:i] + "\n" + "\n".join(out) + "\n    " + pom[j:]
    with open(pom_path, "w") as f:
        f.write(pom)
    print(f"{len(out)} artifacts, {sum(1 for o in out if '<type>aar' in o)} AAR")


if __name__ == "__main__":
    main()
