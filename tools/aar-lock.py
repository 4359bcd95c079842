#!/usr/bin/env python3
"""Dev-time helper: prints a flat, Gradle-like (highest version wins) list of Maven dependencies
for the given roots, each with its packaging, as pom <dependency> elements with a wildcard exclusion.
Usage: python3 tools/aar-lock.py [-x group:artifact ...] group:artifact:version ..."""
import re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
NS = "{http://maven.apache.org/POM/4.0.0}"
cache = {}


def pom(g, a, v):
    key = (g, a, v)
    if key not in cache:
        url = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        try:
            cache[key] = ET.fromstring(urllib.request.urlopen(url).read())
        except Exception as e:
            print(f"not served: {url}: {e}", file=sys.stderr)
            cache[key] = None
    return cache[key]


def text(el, path):
    found = el.find("/".join(NS + p for p in path.split("/")))
    return found.text.strip() if found is not None and found.text else None


def props(root):
    out = {}
    parent = root.find(NS + "parent")
    if parent is not None:
        out.update(props(pom(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"))))
        out["project.parent.version"] = text(parent, "version")
        out.setdefault("project.version", text(parent, "version"))
    p = root.find(NS + "properties")
    if p is not None:
        for c in p:
            out[c.tag.replace(NS, "")] = (c.text or "").strip()
    if text(root, "version"):
        out["project.version"] = text(root, "version")
    return out


def subst(s, pr):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: pr.get(m.group(1), m.group(0)), s)
    return s


def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r"[.\-]", v.lstrip("v"))]


def main():
    args = sys.argv[1:]
    skip = set()
    while args and args[0] == "-x":
        skip.add(args[1]); args = args[2:]
    best, kind, todo = {}, {}, [a.split(":") for a in args]
    while todo:
        g, a, v = todo.pop()
        if f"{g}:{a}" in skip:
            continue
        v = v.strip("[]").split(",")[0]
        old = best.get((g, a))
        if old and vkey(old) >= vkey(v):
            continue
        best[(g, a)] = v
        root = pom(g, a, v)
        if root is None:
            del best[(g, a)]
            if old:
                best[(g, a)] = old
            continue
        pr = props(root)
        kind[(g, a)] = text(root, "packaging") or "jar"
        deps = root.find(NS + "dependencies")
        for d in (deps if deps is not None else []):
            if (text(d, "scope") or "compile") not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dv = text(d, "version")
            if not dv:
                continue
            todo.append([subst(text(d, "groupId"), pr), subst(text(d, "artifactId"), pr), subst(dv, pr)])
    for (g, a), v in sorted(best.items()):
        t = kind[(g, a)]
        t = "aar" if t == "aar" else "jar"
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
              + (f"<type>{t}</type>" if t != "jar" else "")
              + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")


main()
