{"version": [
  {"id_version": "K", "name_version": "Korean"},
  {"id_version": "J", "name_version": "Japanese"}
]}
