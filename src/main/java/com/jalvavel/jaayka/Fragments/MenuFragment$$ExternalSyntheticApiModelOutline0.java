package com.jalvavel.jaayka.Fragments;

//D8$$SyntheticClass
