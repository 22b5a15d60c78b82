package com.renvozo.widget;
