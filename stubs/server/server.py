# Stand-in for the app's unavailable backends: the WordPress-style REST API and the OTP/user API.
"""Serves https://<any>.example/wp-json/<namespace>/v1/<endpoint> (routed on the endpoint name),
http://<host>:8080/gaatha/gaatha/{generateotp,verifyotp,user,user/<uid>} and /files/<name>
(audio and images), all computed from data.json and in-memory state.

    python3 stubs/server/server.py [--https-port 443] [--http-port 8080]
"""
import argparse
import datetime
import json
import math
import os
import random
import re
import ssl
import struct
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
MEDIA = DATA["media"]
PAGE = DATA["page_size"]
STORIES = DATA["stories"]
BY_ID = {s["ID"]: s for s in STORIES}
WRITERS = {w["term_id"]: w for w in DATA["writers"]}
NARRATORS = {n["term_id"]: n for n in DATA["narrators"]}
GENRES = {g["term_id"]: g for g in DATA["genres"]}
USERS = {str(u["uid"]): u for u in DATA["users"]}  # keyed by the Bearer token, String.valueOf(uid)
OTPS = {}  # otpId -> (mobileNo, code)
LOCK = threading.Lock()


# ---- media made in memory ----

def wav(name, seconds=3, rate=8000):
    freq = 220 + sum(name.encode()) % 440
    frames = b"".join(struct.pack("<h", int(3000 * math.sin(2 * math.pi * freq * i / rate)))
                      for i in range(seconds * rate))
    return (b"RIFF" + struct.pack("<I", 36 + len(frames)) + b"WAVEfmt "
            + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16)
            + b"data" + struct.pack("<I", len(frames)) + frames)


COLOURS = [(52, 101, 164), (78, 154, 6), (117, 80, 123), (204, 0, 0), (32, 74, 135), (196, 160, 0), (6, 152, 154)]


def png(name, size=16):
    top, bottom = COLOURS[sum(name.encode()) % 7], COLOURS[len(name) % 7]
    rows = b"".join(b"\0" + bytes(top if y < size // 2 else bottom) * size for y in range(size))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


FILES = {}  # name -> (content type, bytes)
for name in sorted(set(re.findall(re.escape(MEDIA) + r"([\w.-]+)", json.dumps(DATA)))):
    FILES[name] = ("audio/wav", wav(name)) if name.endswith(".wav") else ("image/png", png(name))


# ---- JSON shapes ----

def avg_rating(s):
    ratings = [int(r["rating"]) for r in s["reviews"]]
    return int(sum(ratings) / len(ratings) + 0.5) if ratings else 0


def episode(s, e):
    title, desc, meta, mp4, image = (e.get("title", s["title"]), e.get("description", s["content"]),
                                     e.get("duration", s["duration"]), e.get("audio", ""), e.get("image", s["image"]))
    if "genre" in e:      # 3-layer entry: duration meta carries the genre term_id
        g = GENRES[e["genre"]]
        title, desc, meta, mp4, image = g["name"], g["description"], str(g["term_id"]), "", g["image"]
    for key, table in (("writer", WRITERS), ("narrator", NARRATORS)):
        if key in e:      # posts 13871/13869: the mp4 field carries the writer/narrator term_id
            p = table[e[key]]
            title, desc, meta, mp4, image = p["name"], p["description"], "", str(p["term_id"]), p["image"]
    return {"progression_studios_episode_title": title, "progression_studios_description": desc,
            "progression_studios_episode_media_duration_meta": meta,
            "progression_studios_episode_release_date": e.get("date", s["date"]),
            "progression_studios_episode_video_mp4": mp4, "progression_studios_episode_image": image}


def person(p, kind):
    return {"term_id": p["term_id"], "name": p["name"], "description": p["description"], kind + "_image": p["image"]}


def bean(s):
    # a single story is its one episode, untitled: the app takes a first episode with no title as a single story
    episodes = s.get("episodes", [{"audio": s.get("audio", ""), "title": None}])
    return {"ID": s["ID"], "post_title": s["title"], "post_name": s["slug"], "post_content": s["content"],
            "post_excerpt": s.get("excerpt", ""), "post_date": s["date"] + " 10:00:00", "release_date": s["date"],
            "duration": s["duration"], "image": s["image"], "audio_url": episodes[0].get("audio", ""),
            "no_of_played": str(s["played"]), "avg_rating": avg_rating(s),
            "writer": [person(WRITERS[i], "writer") for i in s["writer"]],
            "narrator": [person(NARRATORS[i], "narrator") for i in s["narrator"]],
            "audio_genres": [{"term_id": i, "name": GENRES[i]["name"]} for i in s["genres"]],
            "audios_url": [episode(s, e) for e in episodes],
            "review_rating": [dict(r, comment_post_ID=str(s["ID"])) for r in s["reviews"]]}


def page_of(items, q, size=None):
    n = int(q.get("page") or 0)
    size = size or PAGE["default"]
    return items[n * size:(n + 1) * size]


def story_page(stories, q, size=None):
    chunk = page_of(stories, q, size)
    return {"success": bool(chunk), "data": [bean(s) for s in chunk]}


def profile(p, kind, stories, q):
    data = dict(person(p, kind), slug=p["slug"], facebook_url=p["facebook_url"], twitter_url=p["twitter_url"],
                linkedin_url=p["linkedin_url"], audio_list=[bean(s) for s in page_of(stories, q)])
    return {"success": True, "data": data}


def user_json(u):
    return {"uid": u["uid"], "name": u["name"], "username": u["username"], "email": u["email"],
            "image_url": u["image_url"], "createdOn": u["createdOn"],
            "totalLikes": len(u["favourites"]), "totalPlaylist": len(u["playlist"])}


def matches(text, q):
    return q.lower() in text.lower()


# ---- WordPress endpoints: each takes (query, user, body) and returns (status, object) ----

def by_term(key):
    return lambda q, u, b: (200, story_page([s for s in STORIES if int(q.get("term_id") or 0) in s[key]], q))


def by_category(q, u, b):
    return 200, story_page([s for s in STORIES if q.get("categoryname") in s["categories"]], q)


def people_list(table, kind):
    def handler(q, u, b):
        chunk = page_of(list(table.values()), q)
        return 200, {"success": bool(chunk), "data": [person(p, kind) for p in chunk]}
    return handler


def writer_list(q, u, b):
    if u is None:
        return 403, {"success": False, "message": "Invalid token"}
    return people_list(WRITERS, "writer")(q, u, b)


def details(table, kind, param):
    def handler(q, u, b):
        p = table.get(int(q.get(param) or 0))
        if p is None:
            return 404, {"success": False, "message": "No such " + kind}
        return 200, profile(p, kind, [s for s in STORIES if p["term_id"] in s[kind]], q)
    return handler


def tag_list(q, u, b):
    return 200, {"success": True, "data": [{"term_id": t["term_id"], "name": t["name"], "description": t["image"],
                                            "audio_list": story_page([s for s in STORIES if t["term_id"] in s["tags"]], q)["data"]}
                                           for t in DATA["tags"]]}


def free_list(q, u, b):
    groups = [{"name": c["name"], "audio_list": [bean(s) for s in STORIES
                                                 if s.get("free") and c["slug"] in s["categories"]]}
              for c in DATA["categories"]]
    return 200, {"success": True, "data": [g for g in groups if g["audio_list"]]}


def detail_page(q, u, b):
    s = next((s for s in STORIES if s["slug"] == q.get("post_name", "").strip("/")), None)
    return (200, {"success": True, "data": bean(s)}) if s else (404, {"success": False, "message": "No such story"})


def search(q, u, b):
    t = q.get("title", "")
    found = [s for s in STORIES if matches(s["title"], t)
             or any(matches(WRITERS[i]["name"], t) for i in s["writer"])
             or any(matches(NARRATORS[i]["name"], t) for i in s["narrator"])]
    result = story_page(found, q, PAGE["search"])
    result["message"] = "%d stories found" % len(found)
    result["writer"] = [person(w, "writer") for w in WRITERS.values() if matches(w["name"], t)]
    result["narrator"] = [person(n, "narrator") for n in NARRATORS.values() if matches(n["name"], t)]
    return 200, result


def my_profile(q, u, b):
    u = u or {"name": "", "username": "", "image_url": "", "createdOn": "", "favourites": [], "playlist": []}
    mine = [r for s in STORIES for r in s["reviews"] if r["comment_author"] == u["username"]]
    return 200, {"success": True, "name": u["name"], "profile_image_url": u["image_url"],
                 "member_since": u["createdOn"],
                 "total_wishlist": len(u["playlist"]), "total_favorites": len(u["favourites"]),
                 "total_reviews": len(mine), "total_rating": sum(int(r["rating"]) for r in mine),
                 "playlist": [bean(BY_ID[i]) for i in u["playlist"]],
                 "favorites_list": [bean(BY_ID[i]) for i in u["favourites"]]}


def listed(key, add, label):
    def handler(q, u, b):
        post_id = int(b.get("post_id") or 0)
        if u is None or post_id not in BY_ID:
            return 200, {"success": False, "message": "Invalid token" if u is None else "No such story"}
        if add and post_id not in u[key]:
            u[key].append(post_id)
        if not add and post_id in u[key]:
            u[key].remove(post_id)
        return 200, {"success": True, "message": ("Added to " if add else "Removed from ") + label}
    return handler


def add_review(q, u, b):
    s = BY_ID.get(int(b.get("post_id") or 0))
    if u is None or s is None:
        return 200, {"success": False, "message": "Invalid token" if u is None else "No such story"}
    s["reviews"].append({"comment_author": u["username"], "comment_content": b.get("review", ""),
                         "rating": str(int(b.get("rating") or 0))})
    return 200, {"success": True, "message": "Review added", "avg_rating": avg_rating(s)}


def played_add(q, u, b):
    s = BY_ID.get(int(q.get("post_id") or 0))
    if s is None:
        return 200, {"success": False, "message": "No such story"}
    s["played"] += 1
    return 200, {"success": True, "no_of_played": str(s["played"])}


def profile_edit(q, u, b):
    if u is None:
        return 403, {"success": False, "message": "Invalid token"}
    if b.get("full_name"):
        u["name"] = b["full_name"]
    if b.get("profile_pic"):
        name = "user-%d-%d.jpeg" % (u["uid"], len(FILES))
        FILES[name] = ("image/jpeg", b["profile_pic"])
        u["image_url"] = MEDIA + name
    return 200, {"success": True, "message": "Profile updated", "name": u["name"], "image_url": u["image_url"]}


WP = {
    "all-audio-list": lambda q, u, b: (200, story_page(STORIES, q)),
    "all-audio-list-by-free": free_list,
    "audio-list-by-category": by_category,
    "get-audio-list-by-genres-id": by_term("genres"),
    "get-audio-list-by-tag-id": by_term("tags"),
    "get-tag-list": tag_list,
    "get-audio-deail-page": detail_page,
    "search": search,
    "get-writer-list": writer_list,
    "get-narrator-list": people_list(NARRATORS, "narrator"),
    "get-writer-detials": details(WRITERS, "writer", "writer_id"),
    "get-narrator-detials": details(NARRATORS, "narrator", "narrator_id"),
    "my-profile": my_profile,
    "add-to-favourite": listed("favourites", True, "favourites"),
    "remove-to-favourite": listed("favourites", False, "favourites"),
    "add-to-playlist": listed("playlist", True, "playlist"),
    "remove-to-playlist": listed("playlist", False, "playlist"),
    "add-review-rating": add_review,
    "played-add": played_add,
    "profile-edit": profile_edit,
}


# ---- OTP and user endpoints (Constants.BaseUrl) ----

def generate_otp(b):
    mobile = str(b.get("mobileNo", ""))
    if not mobile:
        return 200, {"status": 400, "message": "Mobile number required"}
    otp_id, code = len(OTPS) + 1, "%04d" % random.randrange(10000)
    OTPS[otp_id] = (mobile, code)
    print("OTP for %s: %s" % (mobile, code), flush=True)
    return 200, {"status": 200, "message": "OTP sent", "data": {"otpId": otp_id, "mobileNo": mobile}}


def verify_otp(b):
    otp_id, mobile = int(b.get("otpId") or 0), str(b.get("mobileNo", ""))
    if OTPS.get(otp_id) != (mobile, str(b.get("code", ""))):
        return 200, {"status": 400, "message": "Invalid OTP"}
    del OTPS[otp_id]
    return 200, {"status": 200, "message": "OTP verified", "data": {"otpId": otp_id, "mobileNo": mobile}}


def create_user(b):
    mobile = str(b.get("mob", ""))
    u = next((u for u in USERS.values() if u["mobile"] == mobile), None)
    if u is None:
        uid = max(u["uid"] for u in USERS.values()) + 1 if USERS else 1
        u = {"uid": uid, "mobile": mobile, "name": b.get("name", mobile), "username": b.get("username", ""),
             "email": "", "image_url": "", "createdOn": datetime.date.today().isoformat(),
             "favourites": [], "playlist": []}
        USERS[str(uid)] = u
    return 200, {"status": 200, "message": "User saved", "data": user_json(u)}


def get_user(uid):
    u = USERS.get(uid)
    if u is None:
        return 403, {"status": 403, "message": "Unknown user"}
    return 200, {"status": 200, "message": "OK", "data": user_json(u)}


# ---- HTTP plumbing ----

def multipart(body, content_type):
    boundary = re.search(r'boundary="?([^";]+)"?', content_type).group(1).encode()
    fields = {}
    for part in body.split(b"--" + boundary)[1:-1]:
        head, _, data = part[2:-2].partition(b"\r\n\r\n")
        name = re.search(rb'name="([^"]*)"', head).group(1).decode()
        fields[name] = data if b"filename=" in head else data.decode()
    return fields


class Handler(BaseHTTPRequestHandler):
    def parse_request(self):
        # Some URLs carry an unencoded space (search?title=<narrator name>): rejoin the path.
        words = self.raw_requestline.split()
        if len(words) > 3:
            self.raw_requestline = b" ".join([words[0], b"%20".join(words[1:-1]), words[-1]]) + b"\r\n"
        return super().parse_request()

    def setup(self):
        super().setup()
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()  # here, in the request's thread, not in the accept loop

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def send(self, status, body, content_type="application/json; charset=UTF-8"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        path, _, query = self.path.partition("?")
        path = re.sub("/+", "/", path)  # some URLs have "//wp-json"
        q = {k: v[0] for k, v in parse_qs(query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        content_type = self.headers.get("Content-Type", "")
        body = multipart(raw, content_type) if content_type.startswith("multipart/") else json.loads(raw or b"{}")
        auth = self.headers.get("Authorization", "")
        with LOCK:
            user = USERS.get(auth[7:]) if auth.startswith("Bearer ") else None
            wp = re.fullmatch(r"/wp-json/[\w-]+/v1/([\w-]+)/?", path)
            otp = re.fullmatch(r"/gaatha/gaatha/(generateotp|verifyotp|user)(?:/(\d+))?/?", path)
            files = re.fullmatch(r"/files/([\w.-]+)", path)
            if wp and wp.group(1) in WP:
                answer = WP[wp.group(1)](q, user, body)
            elif otp and otp.group(2):
                answer = get_user(otp.group(2))
            elif otp:
                answer = {"generateotp": generate_otp, "verifyotp": verify_otp, "user": create_user}[otp.group(1)](body)
            elif files and files.group(1) in FILES:
                content_type, data = FILES[files.group(1)]
                answer = 200, data, content_type
            else:
                answer = 404, {"success": False, "message": "Not found: " + path}
            if not isinstance(answer[1], bytes):
                answer = answer[0], json.dumps(answer[1]).encode()
        self.send(*answer)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--https-port", type=int, default=443)
    parser.add_argument("--http-port", type=int, default=8080)
    args = parser.parse_args()
    https = ThreadingHTTPServer(("127.0.0.1", args.https_port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    https.socket = context.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    http = ThreadingHTTPServer(("127.0.0.1", args.http_port), Handler)
    for server in (https, http):
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("ready", flush=True)
    threading.Event().wait()


if __name__ == "__main__":
    main()
