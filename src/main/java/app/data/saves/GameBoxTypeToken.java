package app.data.saves;

// typeToken for GameBox deserialization
public final class GameBoxTypeToken extends com.google.gson.reflect.TypeToken<GameBox>  {}
