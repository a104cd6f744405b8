{"album_song": [
  {"id_song_album": "1", "id_song": "S001", "id_album": "A01", "track": "1"},
  {"id_song_album": "2", "id_song": "S002", "id_album": "A01", "track": "2"},
  {"id_song_album": "3", "id_song": "S003", "id_album": "A02", "track": "1"}
]}
