#!/usr/bin/env python3
"""Compiles, and leaves out of the build (a '-' line in sources.list, below the marker) each
program file that fails, until what is left compiles; then writes the README's list of what is
not yet in the build. A developer tool: the build never runs it.
`--reset` first takes back every line it added; `--readme` only writes the README's list.

    python3 tools/prune.py [--reset | --readme]
"""
import os
import re
import subprocess
import sys

MARK = "# not yet in the build (written by tools/prune.py; README lists them by folder)"
ERR = re.compile(r"(?:file://)?\S*/target/build-src/([^:\s]+\.(?:kt|java))[:\[]")


def read():
    text = open("sources.list").read()
    head, _, tail = text.partition(MARK)
    pruned = [l[1:] for l in tail.splitlines() if l.startswith("-")]
    return head.rstrip("\n") + "\n", pruned


def write(head, pruned):
    with open("sources.list", "w") as f:
        f.write(head + "\n" + MARK + "\n" + "".join(f"-{p}\n" for p in sorted(set(pruned))))


def in_build(rel, head, pruned):
    lines = [l.split("#")[0].strip() for l in head.splitlines()]
    def hit(p):
        return p == "./" or (rel.startswith(p) if p.endswith("/") else rel == p)
    inc = any(hit(l) for l in lines if l and not l.startswith("-"))
    exc = any(hit(l[1:].strip()) for l in lines if l.startswith("-")) or rel in pruned
    return inc and not exc


def readme(head, pruned):
    src = "src/main/java/"
    out, total = {}, {}
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith((".kt", ".java")):
                rel = os.path.relpath(os.path.join(d, f), src)
                folder = os.path.dirname(rel) + "/"
                total[folder] = total.get(folder, 0) + 1
                if not in_build(rel, head, pruned):
                    out[folder] = out.get(folder, 0) + 1
    def whole(folder):  # the folder and all below it are out
        return all(out.get(f, 0) == n for f, n in total.items() if f.startswith(folder))
    folders = set()
    for f in total:
        parts = f.rstrip("/").split("/")
        folders.update("/".join(parts[:i]) + "/" for i in range(1, len(parts) + 1))
    rows = []
    for folder in sorted(folders):
        if any(folder.startswith(r[0]) for r in rows if r[1]):
            continue
        if whole(folder):
            rows.append((folder, True, sum(n for f, n in total.items() if f.startswith(folder))))
        elif out.get(folder):
            rows.append((folder, False, out[folder]))
    lines = [f"- `{f}` {'(all ' + str(n) + ' files)' if w else '(' + str(n) + ' of ' + str(total[f]) + ' files)'}"
             for f, w, n in rows]
    text = open("README.md").read()
    a, b = "<!-- NOT-IN-BUILD (tools/prune.py) -->", "<!-- /NOT-IN-BUILD -->"
    i, j = text.index(a) + len(a), text.index(b)
    open("README.md", "w").write(text[:i] + "\n" + "\n".join(lines) + "\n" + text[j:])


def main():
    head, pruned = read()
    if "--readme" in sys.argv:
        readme(head, pruned)
        return
    if "--reset" in sys.argv:
        pruned = []
        write(head, pruned)
    while True:
        out = subprocess.run(["mvn", "-B", "-q", "compile"], capture_output=True, text=True).stdout
        bad = {m.group(1) for line in out.splitlines() if "ERROR" in line or line.startswith("e:")
               for m in [ERR.search(line)] if m}
        if not bad:
            if "BUILD FAILURE" in out or "[ERROR]" in out:
                print(out[-3000:])
                sys.exit(1)
            print(f"compiles; {len(set(pruned))} files left out")
            readme(head, pruned)
            return
        print(f"leaving out {len(bad)} more files")
        pruned += bad
        write(head, pruned)


if __name__ == "__main__":
    main()
