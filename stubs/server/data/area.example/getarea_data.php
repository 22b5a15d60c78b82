{
  "second": {
    "info": [
      {
        "id": 31,
        "type": 1,
        "title": "Local offer",
        "version": 0,
        "action": 1,
        "imgurl": "http://area.example/ad/img/banner_31.png",
        "linkurl": "http://www.portal.example/bianmei/index",
        "weight": 10,
        "aftershowweight": 5
      }
    ]
  }
}
