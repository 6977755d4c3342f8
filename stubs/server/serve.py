# Stand-in: the app's own server (version list, one Bible download, plan-reminder uploads) for a manual run.
"""Serves on 127.0.0.1:8089, the app's default base URL (setting server_prefs/base_url):

GET  /bibles/bibles_default.json  the version list (the six bundled versions and "web")
GET  /bibles/bible_web.db         a small SQLite bible built here from a few public-domain verses;
                                  "Range: bytes=n-" answers 206 with the rest (resume)
POST /plan_reminder (and any other POST)  200

Run: python3 stubs/server/serve.py   (an emulator reaches it with: adb reverse tcp:8089 tcp:8089)
Python 3 standard library only.
"""
import json
import os
import re
import sqlite3
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BUNDLED = [("kjv", "King James Version"), ("niv", "New International Version"), ("ceb", "Cebuano Bible"),
           ("hau", "Hausa Bible"), ("sho", "Shona Bible"), ("zul", "Zulu Bible")]
VERSIONS = [{"code": c, "name": n, "version": "1.0", "url": ""} for c, n in BUNDLED]
VERSIONS.append({"code": "web", "name": "World English Bible", "version": "1.0", "url": "bibles/bible_web.db"})

VERSES = [  # (book, chapter, verse, text); King James Version, public domain
    (1, 1, 1, "In the beginning God created the heaven and the earth."),
    (1, 1, 2, "And the earth was without form, and void; and darkness was upon the face of the deep. "
              "And the Spirit of God moved upon the face of the waters."),
    (1, 1, 3, "And God said, Let there be light: and there was light."),
    (19, 23, 1, "The LORD is my shepherd; I shall not want."),
    (19, 23, 2, "He maketh me to lie down in green pastures: he leadeth me beside the still waters."),
    (43, 3, 16, "For God so loved the world, that he gave his only begotten Son, that whosoever believeth "
                "in him should not perish, but have everlasting life."),
]


def build_bible():
    """The bundled databases' schema: table bible, index (book, chapter), android_metadata, user_version 2."""
    path = os.path.join(tempfile.mkdtemp(), "bible_web.db")
    db = sqlite3.connect(path)
    db.executescript("CREATE TABLE android_metadata (locale TEXT);"
                     "INSERT INTO android_metadata VALUES ('en_US');"
                     "CREATE TABLE bible (book INTEGER NOT NULL, chapter INTEGER NOT NULL, verse INTEGER NOT NULL,"
                     " content TEXT NOT NULL, colorcode TEXT DEFAULT '0', notes TEXT DEFAULT '',"
                     " isBookMarked INTEGER DEFAULT 0);"
                     "CREATE INDEX bible_book_chapter ON bible (book, chapter);"
                     "PRAGMA user_version = 2;")
    db.executemany("INSERT INTO bible (book, chapter, verse, content) VALUES (?, ?, ?, ?)", VERSES)
    db.commit()
    db.close()
    with open(path, "rb") as f:
        return f.read()


FILES = {"/bibles/bibles_default.json": json.dumps(VERSIONS).encode(), "/bibles/bible_web.db": build_bible()}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        body = FILES.get(self.path.split("?")[0])
        if body is None:
            self.send_error(404)
            return
        start = 0
        match = re.match(r"bytes=(\d+)-", self.headers.get("Range", ""))
        if match and int(match.group(1)) < len(body):
            start = int(match.group(1))
            self.send_response(206)
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, len(body) - 1, len(body)))
        else:
            self.send_response(200)
        self.send_header("Content-Length", str(len(body) - start))
        self.end_headers()
        self.wfile.write(body[start:])

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        print("POST", self.path, self.rfile.read(length).decode("utf-8", "replace"))
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()


if __name__ == "__main__":
    print("Serving the app's server stand-in on http://127.0.0.1:8089")
    ThreadingHTTPServer(("127.0.0.1", 8089), Handler).serve_forever()
