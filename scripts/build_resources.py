#!/usr/bin/env python3
"""Resource build, run by Maven in generate-sources.

1. Unpacks the AARs that Maven copied to target/aars/<scope>/: their classes.jar goes to target/classes
   (compile, provided, runtime) or target/test-aar-classes (test: surefire's additional class path), their res/ to target/aar/<name>/res.
2. Compiles src/main/res (first) and the AARs' res (overlays) with Debian's aapt into target/resources.ap_,
   pinning every resource that the committed R.java names to its id through a generated public.xml.
3. aapt can only write package 0x7f and needs attr as type 1: the apk is rewritten to package 0x58 with
   R.java's type ids (anim 1 ... style 8, attr and the rest after them), with a library chunk for 0x58.
4. The library R classes (and com.fenvolin.jalbelor.R) go to target/generated-sources/r with the same ids;
   aapt's own app R is only compared with the committed R.java (a mismatch fails the build).
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.fenvolin.jalbelor.marketing"
EXTRA_APP_PACKAGES = ["com.fenvolin.jalbelor"]
R_JAVA = os.path.join(BASE, "src/main/java", APP_PACKAGE.replace(".", "/"), "R.java")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APK = os.path.join(TARGET, "resources.ap_")
PACKAGE_ID = 0x58
DUPLICATE_ENUM_ATTRS = {"fontProviderFetchStrategy", "fontProviderFetchTimeout", "fontStyle"}


def fail(message):
    sys.stderr.write("build_resources: " + message + "\n")
    sys.exit(1)


# ---------------------------------------------------------------- AARs

def unpack_aars():
    """Returns [(package, res dir)] of the AARs, in class-path order."""
    aars = []
    for scope in ("compile", "provided", "runtime", "test"):
        for path in glob.glob(os.path.join(TARGET, "aars", scope, "*.aar")):
            aars.append((scope, path))
    # support-compat and androidx.core share class names: androidx's are written last and kept.
    aars.sort(key=lambda a: (not os.path.basename(a[1]).startswith("com.android.support"), a[1]))
    result = []
    for scope, path in aars:
        name = os.path.basename(path)[:-4]
        out = os.path.join(TARGET, "aar", name)
        with zipfile.ZipFile(path) as aar:
            if not os.path.isdir(out):
                aar.extractall(out)
            package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
        classes = os.path.join(out, "classes.jar")
        if os.path.exists(classes):
            dest = os.path.join(TARGET, "test-aar-classes" if scope == "test" else "classes")
            with zipfile.ZipFile(classes) as jar:
                for entry in jar.namelist():
                    if entry.endswith(".class"):
                        jar.extract(entry, dest)
        res = os.path.join(out, "res")
        r_txt = os.path.join(out, "R.txt")
        has_res = os.path.isdir(res) and any(files for _, _, files in os.walk(res))
        has_r = os.path.exists(r_txt) and os.path.getsize(r_txt) > 0
        if has_res or has_r:
            result.append((package, res if has_res else None))
    return result


def drop_duplicate_enum_attrs(res_dirs):
    """aapt v1 refuses an enum/flag attr defined twice: later definitions become plain references."""
    seen = set()
    for res in reversed(res_dirs):  # aapt reads the rightmost -S first
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            text = open(path, encoding="utf-8").read()

            def repl(match):
                name = match.group(1)
                if not re.search(r"<(enum|flag)\b", match.group(0)):
                    return match.group(0)
                if name in seen:
                    return '<attr name="%s"/>' % name
                seen.add(name)
                return match.group(0)

            pattern = r'<attr\b[^>]*\bname="(%s)"[^>/]*>.*?</attr>' % "|".join(DUPLICATE_ENUM_ATTRS)
            new = re.sub(pattern, repl, text, flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


# ---------------------------------------------------------------- R.java

def parse_r_java(text):
    """{type: {name: id}} of an R.java (decimal or hex values)."""
    result = {}
    for match in re.finditer(r"public static final class (\w+) \{(.*?)\n\s*\}", text, re.S):
        fields = {}
        for name, value in re.findall(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", match.group(2)):
            fields[name] = int(value, 0)
        result[match.group(1)] = fields
    return result


def resource_names(res_dirs):
    """{type: set(name)} that the res folders define, @+id ids included."""
    names = {}
    value_tags = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
                  "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
                  "plurals": "plurals", "attr": "attr", "fraction": "fraction"}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for path in glob.glob(os.path.join(res, folder, "*")):
                base = os.path.basename(path)
                if kind == "values":
                    root = ET.parse(path).getroot()
                    for element in root:
                        tag = element.tag
                        rtype = element.get("type") if tag == "item" else value_tags.get(tag)
                        if rtype:
                            names.setdefault(rtype, set()).add(element.get("name"))
                else:
                    names.setdefault(kind, set()).add(base.split(".")[0])
                if base.endswith(".xml"):
                    names.setdefault("id", set()).update(
                        re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()))
    return names


def write_public_xml(r_ids, names, type_order, out_values):
    """Pins every R.java resource that exists to R.java's entry id, its type one higher (attr takes 1)."""
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    declared_ids = []
    for rtype, fields in r_ids.items():
        aapt_type = type_order.index(rtype) + 2
        for field, value in sorted(fields.items(), key=lambda f: f[1]):
            name = field.replace("_", ".") if rtype == "style" else field
            if name not in names.get(rtype, ()):
                continue
            if rtype == "id":
                declared_ids.append(name)
            lines.append('  <public type="%s" name="%s" id="0x7f%02x%04x"/>' % (rtype, name, aapt_type, value & 0xFFFF))
    lines.append("</resources>")
    open(os.path.join(out_values, "zz_public.xml"), "w").write("\n".join(lines) + "\n")
    ids = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    ids += ['  <item type="id" name="%s"/>' % name for name in declared_ids]
    ids.append("</resources>")
    open(os.path.join(out_values, "zz_public_ids.xml"), "w").write("\n".join(ids) + "\n")


# ---------------------------------------------------------------- arsc / binary XML rewriting

class Remapper:
    def __init__(self, type_map):
        self.type_map = type_map  # aapt type id -> final type id

    def ref(self, value):
        if value >> 24 == 0x7F:
            return (PACKAGE_ID << 24) | (self.type_map[(value >> 16) & 0xFF] << 16) | (value & 0xFFFF)
        return value

    def res_value(self, data, offset):
        data_type = data[offset + 3]
        if data_type in (1, 2, 7, 8):
            (value,) = struct.unpack_from("<I", data, offset + 4)
            struct.pack_into("<I", data, offset + 4, self.ref(value))


def string_pool(strings):
    """A UTF-16 string pool chunk with the given strings."""
    offsets, body = [], bytearray()
    for s in strings:
        offsets.append(len(body))
        encoded = s.encode("utf-16-le")
        body += struct.pack("<H", len(s)) + encoded + b"\0\0"
    while len(body) % 4:
        body += b"\0"
    header_size = 28
    strings_start = header_size + 4 * len(strings)
    size = strings_start + len(body)
    return (struct.pack("<HHIIIIII", 1, header_size, size, len(strings), 0, 0, strings_start, 0)
            + b"".join(struct.pack("<I", o) for o in offsets) + bytes(body))


def read_string_pool(data, offset):
    _, header_size, size, count, _, flags, strings_start, _ = struct.unpack_from("<HHIIIIII", data, offset)
    utf8 = flags & (1 << 8)
    result = []
    for i in range(count):
        (o,) = struct.unpack_from("<I", data, offset + header_size + 4 * i)
        p = offset + strings_start + o
        if utf8:
            n = data[p]
            p += 2 if n & 0x80 else 1
            n = data[p]
            if n & 0x80:
                n = ((n & 0x7F) << 8) | data[p + 1]
                p += 2
            else:
                p += 1
            result.append(bytes(data[p:p + n]).decode("utf-8"))
        else:
            (n,) = struct.unpack_from("<H", data, p)
            p += 2
            if n & 0x8000:
                n = ((n & 0x7FFF) << 16) | struct.unpack_from("<H", data, p)[0]
                p += 2
            result.append(bytes(data[p:p + 2 * n]).decode("utf-16-le"))
    return result


def rewrite_arsc(arsc, type_order):
    data = bytearray(arsc)
    _, table_header, _, _ = struct.unpack_from("<HHII", data, 0)
    pos = table_header
    out = bytearray(data[:table_header])
    remapper = None
    while pos < len(data):
        ctype, header_size, size = struct.unpack_from("<HHI", data, pos)
        if ctype != 0x0200:
            out += data[pos:pos + size]
            pos += size
            continue
        package = bytearray(data[pos:pos + size])
        type_strings_offset, _, key_strings_offset = struct.unpack_from("<III", package, 268)
        aapt_types = read_string_pool(package, type_strings_offset)
        # final order: R.java's types first, then attr, then the others in aapt's order
        final_types = list(type_order) + [t for t in aapt_types if t not in type_order]
        type_map = {i + 1: final_types.index(t) + 1 for i, t in enumerate(aapt_types)}
        remapper = Remapper(type_map)
        struct.pack_into("<I", package, 8, PACKAGE_ID)
        children = bytearray()
        key_pool = package[key_strings_offset:key_strings_offset + struct.unpack_from("<I", package, key_strings_offset + 4)[0]]
        cpos = key_strings_offset + len(key_pool)
        while cpos < len(package):
            ch_type, ch_header, ch_size = struct.unpack_from("<HHI", package, cpos)
            chunk = bytearray(package[cpos:cpos + ch_size])
            if ch_type in (0x0201, 0x0202):
                chunk[8] = type_map[chunk[8]]
            if ch_type == 0x0201:
                entry_count, entries_start = struct.unpack_from("<II", chunk, 12)
                for i in range(entry_count):
                    (offset,) = struct.unpack_from("<I", chunk, ch_header + 4 * i)
                    if offset == 0xFFFFFFFF:
                        continue
                    e = entries_start + offset
                    entry_size, flags = struct.unpack_from("<HH", chunk, e)
                    if flags & 1:
                        parent, count = struct.unpack_from("<II", chunk, e + 8)
                        struct.pack_into("<I", chunk, e + 8, remapper.ref(parent))
                        m = e + entry_size
                        for _ in range(count):
                            (name,) = struct.unpack_from("<I", chunk, m)
                            struct.pack_into("<I", chunk, m, remapper.ref(name))
                            remapper.res_value(chunk, m + 4)
                            m += 12
                    else:
                        remapper.res_value(chunk, e + entry_size)
            children += chunk
            cpos += ch_size
        library_name = APP_PACKAGE.encode("utf-16-le").ljust(256, b"\0")
        children += struct.pack("<HHII", 0x0203, 12, 12 + 4 + 256, 1) + struct.pack("<I", PACKAGE_ID) + library_name
        type_pool = string_pool(final_types)
        header = bytearray(package[:header_size])
        struct.pack_into("<I", header, 268, header_size)
        struct.pack_into("<I", header, 276, header_size + len(type_pool))
        body = header + type_pool + key_pool + children
        struct.pack_into("<I", body, 4, len(body))
        out += body
        pos += size
    struct.pack_into("<I", out, 4, len(out))
    return bytes(out), remapper


def rewrite_xml(data, remapper):
    data = bytearray(data)
    _, header_size, _ = struct.unpack_from("<HHI", data, 0)
    pos = header_size
    while pos < len(data):
        ctype, ch_header, ch_size = struct.unpack_from("<HHI", data, pos)
        if ctype == 0x0180:
            for p in range(pos + ch_header, pos + ch_size, 4):
                struct.pack_into("<I", data, p, remapper.ref(struct.unpack_from("<I", data, p)[0]))
        elif ctype == 0x0102:
            ext = pos + ch_header
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", data, ext + 8)
            for i in range(attr_count):
                remapper.res_value(data, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:
            remapper.res_value(data, pos + ch_header + 4)
        pos += ch_size
    return bytes(data)


def rewrite_apk(type_order):
    source = APK + ".aapt"
    os.replace(APK, source)
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(APK, "w") as zout:
        arsc, remapper = rewrite_arsc(zin.read("resources.arsc"), type_order)
        for info in zin.infolist():
            content = zin.read(info.filename)
            if info.filename == "resources.arsc":
                content = arsc
            elif info.filename.endswith(".xml") and content[:2] == b"\x03\x00":
                content = rewrite_xml(content, remapper)
            zout.writestr(info, content, compress_type=info.compress_type)
    os.remove(source)
    return remapper


# ---------------------------------------------------------------- main

def main():
    if not os.path.exists(FRAMEWORK_RES):
        fail("%s missing: apt-get install aapt android-framework-res" % FRAMEWORK_RES)
    aars = unpack_aars()
    r_ids = parse_r_java(open(R_JAVA, encoding="utf-8").read())
    type_order = list(r_ids.keys())

    app_res = os.path.join(TARGET, "res-app")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, "src/main/res"), app_res)
    lib_res = [res for _, res in aars if res]
    drop_duplicate_enum_attrs([app_res] + lib_res)
    names = resource_names([app_res] + lib_res)
    write_public_xml(r_ids, names, type_order, os.path.join(app_res, "values"))

    gen = os.path.join(TARGET, "aapt-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = EXTRA_APP_PACKAGES + sorted({p for p, _ in aars})
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK_RES,
               "-F", APK, "-J", gen, "--extra-packages", ":".join(packages), "-S", app_res]
    for res in lib_res:
        command += ["-S", res]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    if subprocess.run(command).returncode != 0:
        fail("aapt failed")

    remapper = rewrite_apk(type_order)

    out = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)

    def remap_java(text):
        return re.sub(r"0x7f[0-9a-f]{6}", lambda m: "0x%08x" % remapper.ref(int(m.group(0), 16)), text)

    built = parse_r_java(remap_java(open(os.path.join(gen, APP_PACKAGE.replace(".", "/"), "R.java")).read()))
    errors, missing = [], 0
    for rtype, fields in r_ids.items():
        for name, value in fields.items():
            if name not in built.get(rtype, {}):
                missing += 1
            elif built[rtype][name] != value:
                errors.append("%s.%s: R.java %d, built %d" % (rtype, name, value, built[rtype][name]))
    if errors:
        fail("the built table differs from R.java:\n  " + "\n  ".join(errors))
    print("build_resources: %d resources at R.java's ids, %d R.java names without a resource"
          % (sum(len(f) for f in r_ids.values()) - missing, missing))
    for package in packages:
        rel = package.replace(".", "/") + "/R.java"
        os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
        open(os.path.join(out, rel), "w").write(remap_java(open(os.path.join(gen, rel)).read()))


if __name__ == "__main__":
    main()
