{"app": [
  {"id_app": "APP01", "name_app": "Chord Book", "link": "http://127.0.0.1:8000/app/chord-book",
   "icon_app": "http://127.0.0.1:8000/img/app_1.png"},
  {"id_app": "APP02", "name_app": "Album Diary", "link": "http://127.0.0.1:8000/app/album-diary",
   "icon_app": "http://127.0.0.1:8000/img/app_2.png"}
]}
