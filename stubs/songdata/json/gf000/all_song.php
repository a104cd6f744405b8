{"song": [
  {"id_song": "S001", "name_song": "Paper Moon", "id_version": "K", "id_status": "REL", "popular_song": "1",
   "hangeul": "종이 달이 떠올라\n작은 창문 너머로\n너의 이름을 불러",
   "romanization": "jong-i dal-i tteoolla\njageun changmun neomeoro\nneoui ireumeul bulleo",
   "english": "A paper moon rises\nBeyond the little window\nI call out your name"},
  {"id_song": "S002", "name_song": "Blue Bicycle", "id_version": "K", "id_status": "REL", "popular_song": "0",
   "hangeul": "파란 자전거를 타고\n바람을 따라 달려\n우리 둘만의 길",
   "romanization": "paran jajeongeoreul tago\nbarameul ttara dallyeo\nuri dulmanui gil",
   "english": "Riding a blue bicycle\nWe run along the wind\nA road just for us two"},
  {"id_song": "S003", "name_song": "Snow Letter", "id_version": "J", "id_status": "PRE", "popular_song": "0",
   "hangeul": "눈 위에 쓴 편지\n햇살에 녹아도\n마음은 남아",
   "romanization": "nun wie sseun pyeonji\nhaetsare noga-do\nmaeumeun nama",
   "english": "A letter written on the snow\nEven if it melts in the sun\nThe heart remains"}
]}
