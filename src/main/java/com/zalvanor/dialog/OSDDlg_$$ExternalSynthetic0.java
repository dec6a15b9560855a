package com.zalvanor.dialog;
