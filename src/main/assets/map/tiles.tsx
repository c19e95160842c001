<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="tiles" tilewidth="24" tileheight="24" tilecount="6" columns="6">
 <image source="tiles.png" width="144" height="24"/>
 <tile id="0"><properties><property name="type" value="brick"/></properties></tile>
 <tile id="1"><properties><property name="type" value="metal"/></properties></tile>
 <tile id="2"><properties><property name="type" value="sea"/></properties></tile>
 <tile id="3"><properties><property name="type" value="grass"/></properties></tile>
 <tile id="4"><properties><property name="type" value="sand"/></properties></tile>
 <tile id="5"><properties><property name="type" value="snow"/></properties></tile>
</tileset>
