{
  "startup": {
    "area": 1,
    "info": [
      {
        "id": 12,
        "click_action": 2,
        "timeout": 3,
        "weight": 10,
        "osversion": 0,
        "start_time": 0,
        "end_time": 0,
        "click_url": "http://www.portal.example/bianmei/index",
        "block_click": "",
        "block_show": "",
        "minversion": "0",
        "maxversion": "99999999",
        "channeltype": 0,
        "channelopen": "",
        "channelforbidden": "",
        "pic_330": "http://api.example/ad/img/startup_12_330.png",
        "pic_330b": "http://api.example/ad/img/startup_12_330b.png"
      }
    ]
  }
}
