package app.data.saves;

// typeToken for GameBox deserialization
public final class GameBoxTypeToken extends c7.a_2<GameBox>  {}
