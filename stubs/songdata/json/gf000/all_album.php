{"album": [
  {"id_album": "A01", "name_album": "Paper Moon", "id_version": "K", "release_date": "2025-03-01",
   "photo": "http://127.0.0.1:8000/img/album_1.png", "popular_album": "1"},
  {"id_album": "A02", "name_album": "Snow Letter", "id_version": "J", "release_date": "2026-01-15",
   "photo": "http://127.0.0.1:8000/img/album_2.png", "popular_album": "0"}
]}
