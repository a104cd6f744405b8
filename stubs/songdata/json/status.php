{"status": [
  {"id_status": "REL", "name_status": "Released"},
  {"id_status": "PRE", "name_status": "Pre-release"}
]}
